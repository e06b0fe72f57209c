/*
 * Callback that receives the Response once a request completes.
 */
package com.norsalix.sdk.mobile.contracts;

import com.norsalix.sdk.base.Response;

public interface Thennable {

    void toThen(Response response);

}

/*
 * Supplies the Response of a call that may throw; AsyncResponse runs it.
 */
package com.norsalix.sdk.mobile.contracts;

import com.norsalix.sdk.base.Response;

public interface Requestable {

    Response toRequest() throws Exception;

}

/*
 * Callback that receives the exception a request threw.
 */
package com.norsalix.sdk.mobile.contracts;

public interface Catchable {

    void toCatch(Exception exception);

}

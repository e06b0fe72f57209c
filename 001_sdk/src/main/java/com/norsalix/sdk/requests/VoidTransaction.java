/*
 * Cancels one payment, with a free-text reason sent along.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class VoidTransaction extends RequestBehaviour {

    public String payment_uuid;
    public String void_reason;

}

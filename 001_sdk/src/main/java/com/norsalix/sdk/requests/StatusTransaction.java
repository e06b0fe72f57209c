/*
 * Asks the gateway for the current state of one payment.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class StatusTransaction extends RequestBehaviour {

    public String payment_uuid;

}

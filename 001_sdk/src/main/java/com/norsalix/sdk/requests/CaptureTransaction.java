/*
 * Captures an authorized payment for an amount that is given as text.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class CaptureTransaction extends RequestBehaviour {

    public String payment_uuid;
    public String transaction_approved_amount;

}

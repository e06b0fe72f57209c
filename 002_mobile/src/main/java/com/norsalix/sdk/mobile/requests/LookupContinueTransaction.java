/*
 * Second 3-D Secure step: the lookup's reference and returned transaction_id.
 */
package com.norsalix.sdk.mobile.requests;

import com.norsalix.sdk.base.RequestBehaviour;

public class LookupContinueTransaction extends RequestBehaviour {

    public String reference;
    public String transaction_id;

}

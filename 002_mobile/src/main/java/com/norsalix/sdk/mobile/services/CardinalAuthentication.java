/*
 * Sends the authentication lookup and continue calls, and resends a sale or auth, through the
 * inherited post method. Unlike the other mobile services, each method returns the Response
 * directly rather than an AsyncResponse, so the caller's thread waits for the call to finish.
 */
package com.norsalix.sdk.mobile.services;

import android.app.Activity;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.exceptions.InvalidTransactionTypeException;
import com.norsalix.sdk.mobile.requests.LookupContinueTransaction;
import com.norsalix.sdk.mobile.requests.LookupTransaction;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.sdk.requests.SaleTransaction;

public class CardinalAuthentication extends ServiceBehaviour {

    protected Activity current_activity;

    public CardinalAuthentication(Settings settings, Activity current_activity) {
        super(settings);
        this.current_activity = current_activity;
        // Fills in a client identifier only when the caller left it null, and keeps any value
        // already set.
        if (null == this.settings.sdk) this.settings.sdk = "sdk-android";
    }

    public Response authenticationLookup(LookupTransaction request) throws InvalidCredentialsException {
        return post("api/v2/cardinal/authentication/lookup", request);
    }

    public Response authenticationContinue(LookupContinueTransaction request) throws InvalidCredentialsException {
        return post("api/v2/cardinal/authentication/continue", request);
    }

    public Response retryTransaction(PaymentTransaction request)
            throws InvalidCredentialsException, InvalidTransactionTypeException {
        // SaleTransaction is checked before AuthTransaction. Any other PaymentTransaction, or
        // null, since instanceof is false for null, falls through to the exception.
        if (request instanceof SaleTransaction)
            return post("api/v2/transaction/sale", request);
        else if (request instanceof AuthTransaction)
            return post("api/v2/transaction/auth", request);
        throw new InvalidTransactionTypeException("The request payment type is invalid.");
    }
}

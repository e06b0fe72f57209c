package com.norsalix.sdk.mobile.libraries;

import android.app.Activity;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.mobile.base.AsyncResponse;
import com.norsalix.sdk.mobile.contracts.Requestable;
import com.norsalix.sdk.mobile.requests.LookupContinueTransaction;
import com.norsalix.sdk.mobile.requests.LookupTransaction;
import com.norsalix.sdk.mobile.services.CardinalAuthentication;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.sdk.responses.PayloadResponse;
import com.norsalix.sdk.responses.SuccessResponse;

/**
 * Runs the payment, then the 3-D Secure steps when the gateway asks for them.
 */
public class CardinalManager extends AsyncResponse {

    public CardinalManager(Requestable requestable, Settings settings, Activity current_activity, PaymentTransaction request) {
        super(requestable, current_activity);
        CardinalAuthentication service = new CardinalAuthentication(settings, current_activity);
        this.requestable = () -> authenticate(service, requestable.toRequest(), request);
    }

    /**
     * A 202 carries the reference: lookup with it, continue with the lookup's transaction_id, then
     * retry with the authentication identifier. Any other reply, at any step, is returned as is.
     */
    private static Response authenticate(CardinalAuthentication service, Response response, PaymentTransaction request) throws Exception {
        if (!(response instanceof PayloadResponse)) return response;

        LookupTransaction lookup = new LookupTransaction();
        lookup.fromPaymentTransaction(request);
        lookup.reference = (String) response.getData("reference");
        Response looked = service.authenticationLookup(lookup);
        if (!(looked instanceof SuccessResponse)) return looked;

        LookupContinueTransaction next = new LookupContinueTransaction();
        next.reference = lookup.reference;
        next.transaction_id = (String) looked.getData("transaction_id");
        Response continued = service.authenticationContinue(next);
        if (!(continued instanceof SuccessResponse)) return continued;

        request.authentication_identifier = (String) continued.getData("authentication_identifier");
        return service.retryTransaction(request);
    }

}

/*
 * Exposes payment calls for an Android screen, each returned as an unstarted AsyncResponse around
 * the matching call on the core transaction service built from the given settings. Sale and auth
 * requests that ask for authentication are wrapped in a CardinalManager instead, which also gets
 * the settings, activity and request. Only verifyPaymentHash runs at once and returns its answer
 * directly.
 */
package com.norsalix.sdk.mobile.services;

import android.app.Activity;

import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.mobile.base.AsyncResponse;
import com.norsalix.sdk.mobile.libraries.CardinalManager;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.CaptureTransaction;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.requests.StatusTransaction;
import com.norsalix.sdk.requests.VoidTransaction;

public class Transaction extends ServiceBehaviour {

    protected Activity current_activity;
    private final com.norsalix.sdk.services.Transaction parent_service;

    public Transaction(Settings settings, Activity current_activity) {
        super(settings);
        this.current_activity = current_activity;
        this.parent_service = new com.norsalix.sdk.services.Transaction(settings);
        if (null == this.settings.sdk) this.settings.sdk = "sdk-android";
    }

    public AsyncResponse doSale(SaleTransaction request) {
        // When authentication_request is set, a CardinalManager is returned in place of a plain
        // AsyncResponse. The caller still chains then, thenCatch and start the same way.
        if (request.authentication_request)
            return new CardinalManager(() -> this.parent_service.doSale(request), settings, current_activity, request).withLoading();
        return new AsyncResponse(() -> this.parent_service.doSale(request), this.current_activity).withLoading();
    }

    public AsyncResponse doAuth(AuthTransaction request) {
        if (request.authentication_request)
            return new CardinalManager(() -> this.parent_service.doAuth(request), settings, current_activity, request).withLoading();
        return new AsyncResponse(() -> this.parent_service.doAuth(request), this.current_activity).withLoading();
    }

    public AsyncResponse doCapture(CaptureTransaction request) {
        return new AsyncResponse(() -> this.parent_service.doCapture(request), this.current_activity).withLoading();
    }

    public AsyncResponse doVoid(VoidTransaction request) {
        return new AsyncResponse(() -> this.parent_service.doVoid(request), this.current_activity).withLoading();
    }

    public AsyncResponse getStatus(StatusTransaction request) {
        // A status read shows no loading dialog, unlike sale, auth, capture and void.
        return new AsyncResponse(() -> this.parent_service.getStatus(request), this.current_activity);
    }

    /**
     * Synchronous: it uses no AsyncResponse or background thread and returns on the caller's
     * thread.
     */
    public boolean verifyPaymentHash(String hash, String order_id, String secret) {
        return this.parent_service.verifyPaymentHash(hash, order_id, secret);
    }
}

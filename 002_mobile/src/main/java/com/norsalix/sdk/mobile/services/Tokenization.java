/*
 * Card vault calls for an Android screen. The constructor builds the underlying service from the
 * given settings and keeps the activity, which each AsyncResponse uses for its loading dialog.
 */
package com.norsalix.sdk.mobile.services;

import android.app.Activity;

import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.mobile.base.AsyncResponse;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.CardTokenization;

/**
 * Each method returns an AsyncResponse that has not started yet and wraps the matching call on
 * com.norsalix.sdk.services.Tokenization.
 */
public class Tokenization extends ServiceBehaviour {

    protected Activity current_activity;
    private final com.norsalix.sdk.services.Tokenization parent_service;

    public Tokenization(Settings settings, Activity current_activity) {
        super(settings);
        this.current_activity = current_activity;
        this.parent_service = new com.norsalix.sdk.services.Tokenization(settings);
        // Applied after parent_service has been built, and only when sdk is null.
        if (null == this.settings.sdk) this.settings.sdk = "sdk-android";
    }

    public AsyncResponse vaultCard(CardTokenization request) {
        // The lambda captures the request object itself, not a copy, so fields changed on it
        // before start are what the call sees.
        return new AsyncResponse(() -> this.parent_service.vaultCard(request), this.current_activity).withLoading();
    }

    public AsyncResponse updateCard(String token, CardTokenization request) {
        return new AsyncResponse(() -> this.parent_service.updateCard(token, request), this.current_activity).withLoading();
    }

    /**
     * Neither read call uses withLoading, so no dialog appears for them, while vault, update and
     * delete show one.
     */
    public AsyncResponse showCard(String customer_token) {
        return new AsyncResponse(() -> this.parent_service.showCard(customer_token), this.current_activity);
    }

    public AsyncResponse showCards(String[] customer_tokens) {
        return new AsyncResponse(() -> this.parent_service.showCards(customer_tokens), this.current_activity);
    }

    public AsyncResponse deleteCard(String customer_token) {
        return new AsyncResponse(() -> this.parent_service.deleteCard(customer_token), this.current_activity).withLoading();
    }
}

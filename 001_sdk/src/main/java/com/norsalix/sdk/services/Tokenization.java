/*
 * Card vault client: each method builds a path under api/v2/tokenization/card and hands it, with a
 * request body, to the inherited HTTP helpers, which return a Response. Vault and update send the
 * CardTokenization. Show and delete send a fresh RequestBehaviour carrying the language, client
 * tag and SDK version.
 */
package com.norsalix.sdk.services;

import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.CardTokenization;

public class Tokenization extends ServiceBehaviour {

    private static final String BASE_CARD_PATH = "api/v2/tokenization/card";

    public Tokenization(Settings settings) {
        super(settings);
    }

    public Response vaultCard(CardTokenization card) throws InvalidCredentialsException {
        return post(BASE_CARD_PATH, card);
    }

    public Response updateCard(String cardset, CardTokenization card) throws InvalidCredentialsException {
        return put(BASE_CARD_PATH + "/" + cardset, card);
    }

    public Response showCard(String card) throws InvalidCredentialsException {
        RequestBehaviour request = new RequestBehaviour();

        return get(BASE_CARD_PATH + "/" + card, request);
    }

    public Response showCards(String[] cards) throws InvalidCredentialsException {
        RequestBehaviour request = new RequestBehaviour();

        // Card ids are joined with colons into one path segment, so {"a","b"} gives
        // api/v2/tokenization/card/a:b.
        return get(BASE_CARD_PATH + "/" + String.join(":", cards), request);
    }

    public Response deleteCard(String card) throws InvalidCredentialsException {
        RequestBehaviour request = new RequestBehaviour();

        return delete(BASE_CARD_PATH + "/" + card, request);
    }

}

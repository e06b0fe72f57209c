package com.norsalix.sdk;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.CardTokenization;
import com.norsalix.sdk.requests.PaymentTransaction;
import com.norsalix.stubs.Gateway;

// Starts the stub gateway on a free loopback port; builds test cards and orders.
public class StubGateway {

    public static Settings start() throws Exception {
        Settings settings = new Settings();
        settings.endpoint = "http://127.0.0.1:" + Gateway.start(0, "test-key", "test-secret").getAddress().getPort() + "/";
        settings.auth_key = "test-key";
        settings.auth_hash = Helpers.hash("test-secret");
        return settings;
    }

    public static Card card(String number, int expireYear) {
        Card card = new Card();
        card.number = number;
        card.cardholder = "Ana Lopez";
        card.cvv2 = "123";
        card.expire_month = 1;
        card.expire_year = expireYear;
        return card;
    }

    public static CardTokenization tokenization(String number) {
        CardTokenization request = new CardTokenization();
        request.setCard(card(number, 2099));
        request.city = "Tegucigalpa";
        return request;
    }

    // Order ORDER-1 for 100.00 HNL, paid with the vaulted card token or, when it is null, a card expiring in expireYear
    public static <T extends PaymentTransaction> T order(T request, int expireYear, String token) {
        if (token == null) request.setCard(card("4111111111111111", expireYear));
        request.card_token = token;
        request.order_id = "ORDER-1";
        request.order_amount = "100.00";
        request.order_currency = "HNL";
        return request;
    }

}

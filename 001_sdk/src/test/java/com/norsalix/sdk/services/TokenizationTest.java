package com.norsalix.sdk.services;

import com.norsalix.sdk.StubGateway;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.CardResult;
import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.requests.CardTokenization;
import com.norsalix.sdk.responses.InputErrorResponse;
import com.norsalix.sdk.responses.NotFoundResponse;
import com.norsalix.sdk.responses.SuccessResponse;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

public class TokenizationTest {

    private static Tokenization service;

    @BeforeClass
    public static void startGateway() throws Exception {
        service = new Tokenization(StubGateway.start());
    }

    static CardTokenization card(String number) {
        Card card = new Card();
        card.number = number;
        card.cardholder = "Ana Lopez";
        card.cvv2 = "123";
        card.expire_month = 12;
        card.expire_year = 2099;
        CardTokenization request = new CardTokenization();
        request.setCard(card);
        request.city = "Tegucigalpa";
        return request;
    }

    private static CardResult vault(String number) throws Exception {
        return CardResult.fromResponse((SuccessResponse) service.vaultCard(card(number)));
    }

    @Test
    public void vaultShowAndUpdateCard() throws Exception {
        CardResult vaulted = vault("4111111111111111");
        assertEquals("VISA", vaulted.network);
        assertEquals("411111******1111", vaulted.mask);
        assertEquals("Tegucigalpa", vaulted.city);

        Response shown = service.showCard(vaulted.hash);
        assertTrue(CardResult.validateResponse(shown));
        assertEquals(vaulted.mask, CardResult.fromResponse((SuccessResponse) shown).mask);

        CardTokenization update = new CardTokenization();
        update.city = "San Pedro Sula";
        CardResult updated = CardResult.fromResponse((SuccessResponse) service.updateCard(vaulted.hash, update));
        assertEquals("San Pedro Sula", updated.city);
        assertEquals(vaulted.hash, updated.hash);
    }

    @Test
    public void showCardsMapsEachIdentifierToItsCard() throws Exception {
        String visa = vault("4111111111111111").hash;
        String master = vault("5555555555554444").hash;

        Map<?, ?> data = service.showCards(new String[]{visa, master}).data;
        assertEquals("MASTERCARD", ((Map<?, ?>) data.get(master)).get("network"));
        assertEquals("VISA", ((Map<?, ?>) data.get(visa)).get("network"));
    }

    @Test
    public void deletedOrUnknownCardIsNotFound() throws Exception {
        String hash = vault("4111111111111111").hash;
        assertTrue(service.deleteCard(hash) instanceof SuccessResponse);
        assertTrue(service.showCard(hash) instanceof NotFoundResponse);
        assertTrue(service.updateCard(hash, card("4111111111111111")) instanceof NotFoundResponse);
    }

    @Test
    public void missingCardFieldIsAnInputError() throws Exception {
        CardTokenization request = card("4111111111111111");
        request.number = null;
        Response response = service.vaultCard(request);
        assertTrue(response instanceof InputErrorResponse);
        assertTrue(response.inputHasError("number"));
        assertFalse(CardResult.validateResponse(response));
    }

}

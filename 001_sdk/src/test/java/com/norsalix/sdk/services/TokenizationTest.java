/*
 * Exercises the blocking Tokenization service against one stub gateway started for the whole
 * class: vaulting, showing, updating, listing and deleting cards. Cards vaulted in one test stay
 * in the shared gateway, so each test works only with the hashes it created itself.
 */
package com.norsalix.sdk.services;

import com.norsalix.sdk.StubGateway;
import com.norsalix.sdk.entities.CardResult;
import com.norsalix.sdk.requests.CardTokenization;
import com.norsalix.sdk.responses.*;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;

import static com.norsalix.sdk.StubGateway.tokenization;
import static org.junit.Assert.*;

public class TokenizationTest {

    private static Tokenization service;

    @BeforeClass
    public static void startGateway() throws Exception {
        service = new Tokenization(StubGateway.start());
    }

    private static CardResult vault(String number) throws Exception {
        // The cast makes any reply other than a success fail the test with ClassCastException.
        return CardResult.fromResponse((SuccessResponse) service.vaultCard(tokenization(number)));
    }

    @Test
    public void vaultShowAndUpdateCard() throws Exception {
        CardResult vaulted = vault("4111111111111111");
        // The mask keeps the first six and last four digits.
        assertEquals("411111******1111", vaulted.mask);
        // The city comes back from the billing field that StubGateway.tokenization sets.
        assertEquals("Tegucigalpa", vaulted.city);
        assertEquals("VISA", CardResult.fromResponse((SuccessResponse) service.showCard(vaulted.hash)).network);

        CardTokenization update = new CardTokenization();
        // Only the city is sent, and the reply returns the changed value.
        update.city = "San Pedro Sula";
        assertEquals("San Pedro Sula", CardResult.fromResponse((SuccessResponse) service.updateCard(vaulted.hash, update)).city);
    }

    @Test
    public void showCardsMapsEachIdentifierToItsCard() throws Exception {
        String visa = vault("4111111111111111").hash;
        String master = vault("5555555555554444").hash;
        // data maps each hash to that card's fields, so the checks look cards up by hash, not by
        // order.
        Map<?, ?> data = service.showCards(new String[]{visa, master}).data;
        assertEquals("MASTERCARD", ((Map<?, ?>) data.get(master)).get("network"));
        assertEquals("VISA", ((Map<?, ?>) data.get(visa)).get("network"));
    }

    @Test
    public void deletedCardIsNotFound() throws Exception {
        String hash = vault("4111111111111111").hash;
        assertTrue(service.deleteCard(hash) instanceof SuccessResponse);
        assertTrue(service.showCard(hash) instanceof NotFoundResponse);
        // An update on a deleted card gives a reply that validateResponse rejects.
        assertFalse(CardResult.validateResponse(service.updateCard(hash, tokenization("4111111111111111"))));
    }

}

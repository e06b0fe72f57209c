/*
 * The vault result feeds the sale through its hash, and the sale's order id, together with the
 * plain secret, feeds the final hash check.
 */
package com.norsalix.sdk;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.entities.CardResult;
import com.norsalix.sdk.entities.TransactionResult;
import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.CardTokenization;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.services.Tokenization;
import com.norsalix.sdk.services.Transaction;

// README example: vaults a card, pays with it and checks the payment hash, on the stub gateway's defaults.
public class Example {

    public static void main(String[] args) throws Exception {
        Settings settings = new Settings();
        settings.endpoint = "http://127.0.0.1:8900/";
        settings.auth_key = "demo-key";
        // The header carries the MD5 hex of the secret, while verifyPaymentHash below needs the
        // same secret in plain form.
        settings.auth_hash = Helpers.hash("demo-secret");

        Card card = new Card();
        card.number = "4111111111111111";
        card.cardholder = "Ana Lopez";
        card.cvv2 = "999";
        card.expire_month = 12;
        card.expire_year = 2030;
        CardTokenization tokenization = new CardTokenization();
        tokenization.setCard(card);
        // The cast assumes success; any other reply, such as a NetworkFailureResponse when nothing
        // listens on the port, throws ClassCastException.
        CardResult vaulted = CardResult.fromResponse((SuccessResponse) new Tokenization(settings).vaultCard(tokenization));
        System.out.println("Card: " + Helpers.objectToJson(vaulted));

        SaleTransaction sale = new SaleTransaction();
        // The sale pays with the vaulted token, so no card number is set.
        sale.card_token = vaulted.hash;
        sale.order_id = "ORDER-1";
        // The amount is text with two decimals, the form that Helpers.parseAmount produces.
        sale.order_amount = "25.00";
        sale.order_currency = "HNL";
        Transaction transaction = new Transaction(settings);
        TransactionResult result = TransactionResult.fromResponse(transaction.doSale(sale));
        System.out.println("Sale: " + Helpers.objectToJson(result));
        // Prints true only when the returned hash equals the MD5 of ORDER-1|demo-key|demo-secret.
        System.out.println("Payment hash valid: " + transaction.verifyPaymentHash(result.payment_hash, sale.order_id, "demo-secret"));
    }

}

package com.norsalix.sdk.services;

import com.norsalix.sdk.StubGateway;
import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.CardResult;
import com.norsalix.sdk.entities.TransactionResult;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.*;
import com.norsalix.sdk.responses.*;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class TransactionTest {

    private static Settings settings;
    private static Transaction service;

    @BeforeClass
    public static void startGateway() throws Exception {
        settings = StubGateway.start();
        service = new Transaction(settings);
    }

    private static <T extends PaymentTransaction> T order(T request, int expireYear) {
        Card card = new Card();
        card.number = "4111111111111111";
        card.cardholder = "Ana Lopez";
        card.cvv2 = "123";
        card.expire_month = 1;
        card.expire_year = expireYear;
        request.setCard(card);
        request.order_id = "ORDER-1";
        request.order_amount = "100.00";
        request.order_currency = "HNL";
        return request;
    }

    private static String authorize() throws Exception {
        return TransactionResult.fromResponse(service.doAuth(order(new AuthTransaction(), 2099))).payment_uuid;
    }

    @Test
    public void saleWithVaultedCardInstallmentsAndPoints() throws Exception {
        SuccessResponse vaulted = (SuccessResponse) new Tokenization(settings).vaultCard(TokenizationTest.card("4111111111111111"));
        SaleTransaction sale = order(new SaleTransaction(), 0);
        sale.card_number = null;
        sale.card_token = CardResult.fromResponse(vaulted).hash;
        sale.setInstallment(6, "intra");
        sale.withPointsRedeemAmount(10);

        Response response = service.doSale(sale);
        TransactionResult result = TransactionResult.fromResponse(response);
        assertTrue(response instanceof SuccessResponse);
        assertTrue(result.response_approved);
        assertEquals("6", result.installment_months);
        assertEquals("10.00", result.transaction_redeemed_points);
        assertTrue(service.verifyPaymentHash(result.payment_hash, "ORDER-1", "test-secret"));
        assertFalse(service.verifyPaymentHash(result.payment_hash, "ORDER-1", "other-secret"));
        assertFalse(service.verifyPaymentHash(result.payment_hash, "ORDER-2", "test-secret"));
    }

    @Test
    public void authCaptureVoidAndStatus() throws Exception {
        CaptureTransaction capture = new CaptureTransaction();
        capture.payment_uuid = authorize();
        capture.transaction_approved_amount = "150.00";
        assertTrue(service.doCapture(capture) instanceof ErrorResponse);

        capture.transaction_approved_amount = "80.00";
        TransactionResult captured = TransactionResult.fromResponse(service.doCapture(capture));
        assertEquals(80.0, captured.transaction_approved_amount, 0);
        assertTrue(service.doCapture(capture) instanceof ErrorResponse);

        VoidTransaction cancel = new VoidTransaction();
        cancel.payment_uuid = capture.payment_uuid;
        cancel.void_reason = "Customer request";
        assertTrue(service.doVoid(cancel) instanceof SuccessResponse);
        assertTrue(service.doVoid(cancel) instanceof ErrorResponse);

        StatusTransaction status = new StatusTransaction();
        status.payment_uuid = capture.payment_uuid;
        assertEquals("void", TransactionResult.fromResponse(service.getStatus(status)).transaction_type);
    }

    @Test
    public void expiredCardIsDeclinedWithTransactionData() throws Exception {
        Response response = service.doSale(order(new SaleTransaction(), 2020));
        assertTrue(response instanceof PaymentDeclinedResponse);
        assertTrue(TransactionResult.validateResponse(response));
        TransactionResult result = TransactionResult.fromResponse(response);
        assertFalse(result.response_approved);
        assertEquals(100.0, result.transaction_amount, 0);
    }

    @Test
    public void errorRepliesAreTyped() throws Exception {
        SaleTransaction sale = order(new SaleTransaction(), 2099);
        sale.order_id = null;
        Response invalid = service.doSale(sale);
        assertTrue(invalid instanceof InputErrorResponse);
        assertTrue(invalid.inputHasError("order_id"));
        assertFalse(invalid.inputHasError("order_amount"));

        StatusTransaction status = new StatusTransaction();
        status.payment_uuid = "unknown";
        assertTrue(service.getStatus(status) instanceof NotFoundResponse);

        Settings wrong = new Settings();
        wrong.endpoint = settings.endpoint;
        wrong.auth_key = settings.auth_key;
        wrong.auth_hash = Helpers.hash("other-secret");
        Response denied = new Transaction(wrong).doAuth(order(new AuthTransaction(), 2099));
        assertTrue(denied instanceof NoAccessResponse);
        assertEquals(401, denied.getStatus());
    }

    @Test
    public void missingCredentialsThrowBeforeSending() {
        Settings unset = new Settings();
        unset.endpoint = "http://127.0.0.1:1/";
        unset.auth_key = "key";

        assertThrows(InvalidCredentialsException.class, () -> new Transaction(unset).doSale(new SaleTransaction()));
    }

}

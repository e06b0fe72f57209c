/*
 * Runs the blocking Transaction service against one stub gateway for the class. The tests cover
 * vaulted-card sales with installments and points, the auth, capture, void and status sequence,
 * declines, input errors and credential checks. The settings are kept so that a test can build a
 * Tokenization service on the same gateway.
 */
package com.norsalix.sdk.services;

import com.norsalix.sdk.StubGateway;
import com.norsalix.sdk.base.*;
import com.norsalix.sdk.entities.*;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.*;
import com.norsalix.sdk.responses.*;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.norsalix.sdk.StubGateway.order;
import static org.junit.Assert.*;

public class TransactionTest {

    private static Settings settings;
    private static Transaction service;

    @BeforeClass
    public static void startGateway() throws Exception {
        settings = StubGateway.start();
        service = new Transaction(settings);
    }

    @Test
    public void saleWithVaultedCardInstallmentsAndPoints() throws Exception {
        SuccessResponse vaulted = (SuccessResponse) new Tokenization(settings).vaultCard(StubGateway.tokenization("4111111111111111"));
        // Year 0 has no effect here: when a token is given, order sets no card fields.
        SaleTransaction sale = order(new SaleTransaction(), 0, CardResult.fromResponse(vaulted).hash);
        // Six months of type "intra" and 10 points; the result echoes them back as "6" and
        // "10.00".
        sale.setInstallment(6, "intra");
        sale.withPointsRedeemAmount(10);

        TransactionResult result = TransactionResult.fromResponse(service.doSale(sale));
        assertTrue(result.response_approved);
        assertEquals("6", result.installment_months);
        assertEquals("10.00", result.transaction_redeemed_points);
        // The hash matches only with the gateway's secret, test-secret.
        assertTrue(service.verifyPaymentHash(result.payment_hash, "ORDER-1", "test-secret"));
        assertFalse(service.verifyPaymentHash(result.payment_hash, "ORDER-1", "other-secret"));
    }

    @Test
    public void authCaptureVoidAndStatus() throws Exception {
        CaptureTransaction capture = new CaptureTransaction();
        // The auth is for 100.00, so a capture of 150.00 is refused with an ErrorResponse.
        capture.payment_uuid = TransactionResult.fromResponse(service.doAuth(order(new AuthTransaction(), 2099, null))).payment_uuid;
        capture.transaction_approved_amount = "150.00";
        assertTrue(service.doCapture(capture) instanceof ErrorResponse);
        capture.transaction_approved_amount = "80.00";
        // A capture of 80.00, within the 100.00 authorized, succeeds, and the amount comes back as
        // a number.
        assertEquals(80.0, TransactionResult.fromResponse(service.doCapture(capture)).transaction_approved_amount, 0);
        // A second capture of the same payment is refused.
        assertTrue(service.doCapture(capture) instanceof ErrorResponse);

        VoidTransaction cancel = new VoidTransaction();
        cancel.payment_uuid = capture.payment_uuid;
        cancel.void_reason = "Customer request";
        assertTrue(service.doVoid(cancel) instanceof SuccessResponse);
        // A second void of the same payment is refused the same way.
        assertTrue(service.doVoid(cancel) instanceof ErrorResponse);

        StatusTransaction status = new StatusTransaction();
        status.payment_uuid = capture.payment_uuid;
        // After the void, status reports the type void rather than auth.
        assertEquals("void", TransactionResult.fromResponse(service.getStatus(status)).transaction_type);
        status.payment_uuid = "unknown";
        assertTrue(service.getStatus(status) instanceof NotFoundResponse);
    }

    @Test
    public void expiredCardIsDeclinedWithTransactionData() throws Exception {
        // Year 2020 is past, so the stub declines the sale, yet the reply still carries
        // transaction data that validateResponse accepts.
        Response response = service.doSale(order(new SaleTransaction(), 2020, null));
        assertTrue(response instanceof PaymentDeclinedResponse);
        assertTrue(TransactionResult.validateResponse(response));
        assertFalse(TransactionResult.fromResponse(response).response_approved);
    }

    @Test
    public void missingFieldOrWrongCredentials() throws Exception {
        SaleTransaction sale = order(new SaleTransaction(), 2099, null);
        // Without order_id the stub answers with an input error that names that field.
        sale.order_id = null;
        Response invalid = service.doSale(sale);
        assertTrue(invalid instanceof InputErrorResponse);
        assertTrue(invalid.inputHasError("order_id"));

        // A second gateway gets the right key with the hash of another secret, and the stub
        // answers NoAccessResponse.
        Settings wrong = StubGateway.start();
        wrong.auth_hash = Helpers.hash("other-secret");
        assertTrue(new Transaction(wrong).doAuth(order(new AuthTransaction(), 2099, null)) instanceof NoAccessResponse);

        wrong.auth_hash = null;
        // With the hash null, send throws before any request goes out.
        assertThrows(InvalidCredentialsException.class, () -> new Transaction(wrong).doSale(sale));
    }

}

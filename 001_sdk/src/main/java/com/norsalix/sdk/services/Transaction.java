/*
 * Sends sale, auth, capture, void and status requests as JSON POSTs under one relative path and
 * returns the gateway's Response unchanged. It also checks the payment hash that a sale returns
 * against the merchant key held in the settings. Credentials and the endpoint come from the
 * Settings passed to the constructor.
 */
package com.norsalix.sdk.services;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.base.ServiceBehaviour;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.AuthTransaction;
import com.norsalix.sdk.requests.CaptureTransaction;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.requests.StatusTransaction;
import com.norsalix.sdk.requests.VoidTransaction;

public class Transaction extends ServiceBehaviour {

    /**
     * Relative and without a leading slash, because it is appended to settings.endpoint, which
     * ends with one.
     */
    private static final String BASE_TRANSACTION_PATH = "api/v2/transaction/";

    public Transaction(Settings settings) {
        super(settings);
    }

    public Response doSale(SaleTransaction request) throws InvalidCredentialsException {
        return post(BASE_TRANSACTION_PATH + "sale", request);
    }

    public Response doAuth(AuthTransaction request) throws InvalidCredentialsException {
        return post(BASE_TRANSACTION_PATH + "auth", request);
    }

    public Response doCapture(CaptureTransaction request) throws InvalidCredentialsException {
        return post(BASE_TRANSACTION_PATH + "capture", request);
    }

    public Response doVoid(VoidTransaction request) throws InvalidCredentialsException {
        return post(BASE_TRANSACTION_PATH + "void", request);
    }

    public Response getStatus(StatusTransaction request) throws InvalidCredentialsException {
        // Status is sent as a POST as well, so payment_uuid travels in the JSON body, not the
        // query string.
        return post(BASE_TRANSACTION_PATH + "status", request);
    }

    /**
     * The payment hash is the MD5 of order_id|auth_key|secret, with the key from the settings.
     */
    public boolean verifyPaymentHash(String hash, String order_id, String secret) {
        // The digest is recomputed from the arguments and compared: ORDER-1, key test-key and
        // secret test-secret hash the text "ORDER-1|test-key|test-secret"; a null hash gives
        // false.
        return Helpers.hash(order_id + "|" + settings.auth_key + "|" + secret).equals(hash);
    }

}

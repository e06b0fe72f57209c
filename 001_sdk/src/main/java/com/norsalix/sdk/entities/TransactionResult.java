/*
 * Transaction outcome read from a reply's data map. validateResponse accepts the subtypes
 * Response.fromJson picks for statuses 200, 402, 400 and 408, so declined, rejected and timed-out
 * transactions still yield a result. fromResponse then copies the data map's keys onto the
 * same-named fields.
 */
package com.norsalix.sdk.entities;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.responses.ErrorResponse;
import com.norsalix.sdk.responses.PaymentDeclinedResponse;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.responses.TimeoutResponse;

public class TransactionResult {

    /**
     * Primitive fields default to false or 0.0 when the data map lacks their key.
     */
    public boolean response_approved;
    public boolean response_incomplete;
    public String response_reason;
    public String transaction_id;
    public String transaction_reference;
    public String transaction_type;
    public String transaction_date;
    public String transaction_time;
    public double transaction_amount;
    public double transaction_approved_amount;
    public String transaction_auth;
    public String transaction_terminal;
    public String transaction_merchant;
    public String response_cvn;
    public String response_avs;
    public String response_cavv;
    public String response_code;
    public String response_time;
    public String installment_type;
    public String installment_months;
    public String payment_uuid;
    public String payment_hash;
    public String transaction_redeemed_points;

    public static boolean validateResponse(Response response) {
        return (
            response instanceof SuccessResponse ||
                response instanceof PaymentDeclinedResponse ||
                response instanceof ErrorResponse ||
                response instanceof TimeoutResponse
        );
    }

    /**
     * Takes any Response and does not check the subtype itself, so validateResponse decides
     * beforehand whether the reply fits; a null data map gives null.
     */
    public static TransactionResult fromResponse(Response resp) {
        ObjectMapper mapper = new ObjectMapper();

        return mapper.convertValue(resp.data, TransactionResult.class);
    }
}

/*
 * Holds the card, billing, customer and order fields sent as a lookup request, filled either field
 * by field or from an existing payment transaction.
 */
package com.norsalix.sdk.mobile.requests;

import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.requests.PaymentTransaction;

public class LookupTransaction extends RequestBehaviour {

    public String card_token;
    public String card_number;
    public String card_expire;
    public String billing_address;
    public String billing_country;
    public String billing_state;
    public String billing_city;
    public String billing_zip;
    public String billing_phone;
    public String customer_name;
    public String customer_email;
    public String order_id;
    public String order_currency;
    public String order_amount;
    public String reference;
    public String device_channel;

    public LookupTransaction() {
        // Every lookup built here gets this channel, and fromPaymentTransaction leaves it as it
        // is.
        this.device_channel = "SDK";
    }

    /**
     * Copies fourteen fields from the payment request. It does not copy reference or
     * device_channel, so reference stays null unless set separately. A null request throws
     * NullPointerException on the first read.
     */
    public void fromPaymentTransaction(PaymentTransaction request) {
        this.card_token = request.card_token;
        this.card_number = request.card_number;
        this.card_expire = request.card_expire;
        this.billing_address = request.billing_address;
        this.billing_country = request.billing_country;
        this.billing_state = request.billing_state;
        this.billing_city = request.billing_city;
        this.billing_zip = request.billing_zip;
        this.billing_phone = request.billing_phone;
        this.customer_name = request.customer_name;
        this.customer_email = request.customer_email;
        this.order_id = request.order_id;
        this.order_currency = request.order_currency;
        this.order_amount = request.order_amount;
    }
}

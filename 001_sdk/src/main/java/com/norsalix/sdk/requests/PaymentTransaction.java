/*
 * Fields of a card payment, shared by sale and authorization requests: a vaulted token or raw card
 * data, then billing, customer and order data, plus the 3-D Secure flag and identifier.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.models.Card;

public class PaymentTransaction extends RequestBehaviour {

    // A vaulted card's hash; pays with that card instead of the card fields
    public String card_token;
    public String card_number;
    public String card_holder;
    public String card_expire;
    public String card_cvv;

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

    /**
     * A primitive, so it is sent as false unless set; the tests set it to true for authenticated
     * payments.
     */
    public boolean authentication_request;
    // From the 3-D Secure steps
    public String authentication_identifier;

    /**
     * Works like CardTokenization.setCard but fills the card_ fields; card_token is not touched,
     * so a token set earlier stays on the request.
     */
    public void setCard(Card card) {
        this.card_number = card.number;
        this.card_holder = card.cardholder;
        this.card_expire = card.getExpireFormat();
        this.card_cvv = card.cvv2;
    }

}

/*
 * Card and billing data that are sent to vault a card; setCard fills the card fields from a Card.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.RequestBehaviour;
import com.norsalix.sdk.models.Card;

public class CardTokenization extends RequestBehaviour {

    public String number;
    public String cardholder;
    public String card_expire;
    public String cvv2;

    // Billing fields, read back under the same names by CardResult
    public String address;
    public String country;
    public String state;
    public String city;
    public String zip;
    public String email;
    public String phone;

    /**
     * Number, holder and CVV are copied as they are, and the expiry is stored as getExpireFormat
     * gives it, for example "3101"; billing fields are left untouched.
     */
    public void setCard(Card card) {
        this.number = card.number;
        this.cardholder = card.cardholder;
        this.card_expire = card.getExpireFormat();
        this.cvv2 = card.cvv2;
    }

}

/*
 * Card details for a request; getExpireFormat turns the numeric month and year into a
 * four-character string.
 */
package com.norsalix.sdk.models;

import com.norsalix.sdk.base.Helpers;

public class Card {

    public String cardholder;
    public String number;
    public String cvv2;
    public int expire_month;
    public int expire_year;

    // Expiration as YYMM
    public String getExpireFormat() {
        String year = (this.expire_year != 0) ? String.valueOf(this.expire_year) : "    ";
        String month = String.format("%02d", this.expire_month);
        // Keeps the year's last two digits, so year 2027 and month 3 give "2703".
        String format = year.substring(year.length() - 2) + month;

        return Helpers.trimValue(format);
    }

}

/*
 * Sale request that adds installment plan and points redemption fields, all held as strings.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.base.Helpers;

public class SaleTransaction extends PaymentTransaction {

    public String installment_months;
    public String installment_type;

    public String points_redeem_amount;

    public void setInstallment(int months, String type) {
        // Months is stored as text, so 6 becomes "6".
        this.installment_months = String.valueOf(months);
        this.installment_type = type;
    }

    public void withPointsRedeemAmount(double amount) {
        this.points_redeem_amount = Helpers.parseAmount(amount);
    }

}

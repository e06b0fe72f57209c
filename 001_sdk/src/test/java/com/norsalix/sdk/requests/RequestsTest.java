package com.norsalix.sdk.requests;

import com.norsalix.sdk.models.Card;
import org.junit.Test;

import static org.junit.Assert.*;

public class RequestsTest {

    @Test
    public void cardExpireIsYearAndMonth() {
        Card card = new Card();
        card.expire_month = 7;
        card.expire_year = 2031;
        assertEquals("3107", card.getExpireFormat());

        card.expire_year = 0;
        assertEquals("07", card.getExpireFormat());

        PaymentTransaction payment = new PaymentTransaction();
        payment.setCard(card);
        assertEquals("07", payment.card_expire);
    }

    @Test
    public void saleCarriesInstallmentAndPoints() {
        SaleTransaction sale = new SaleTransaction();
        sale.setInstallment(6, "intra");
        sale.withPointsRedeemAmount(10.5);

        assertEquals("6", sale.installment_months);
        assertEquals("intra", sale.installment_type);
        assertEquals("10.50", sale.points_redeem_amount);
        assertTrue(sale.toJson().contains("\"points_redeem_amount\":\"10.50\""));
    }

}

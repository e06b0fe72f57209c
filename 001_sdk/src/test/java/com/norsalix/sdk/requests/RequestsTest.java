/*
 * Checks the expiry text that setCard writes from a Card.
 */
package com.norsalix.sdk.requests;

import com.norsalix.sdk.StubGateway;
import org.junit.Test;

import static org.junit.Assert.*;

public class RequestsTest {

    @Test
    public void cardExpireIsYearAndMonth() {
        PaymentTransaction payment = new PaymentTransaction();
        payment.setCard(StubGateway.card("4111111111111111", 2031));
        // Year 2031 with month 1 gives "3101": the year's last two digits, then the padded month;
        // with year 0 only "01" is left.
        assertEquals("3101", payment.card_expire);
        assertEquals("01", StubGateway.card("4111111111111111", 0).getExpireFormat());
    }

}

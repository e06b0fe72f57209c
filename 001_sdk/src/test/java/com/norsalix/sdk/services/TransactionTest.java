package com.norsalix.sdk.services;

import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.SaleTransaction;
import org.junit.Test;

import static org.junit.Assert.*;

public class TransactionTest {

    @Test
    public void missingCredentialsThrowBeforeSending() {
        Settings settings = new Settings();
        settings.endpoint = "http://127.0.0.1:1/";
        settings.auth_key = "key";

        assertThrows(InvalidCredentialsException.class, () -> new Transaction(settings).doSale(new SaleTransaction()));
    }

}

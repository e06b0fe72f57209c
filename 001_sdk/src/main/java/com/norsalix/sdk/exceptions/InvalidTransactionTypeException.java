/*
 * Checked exception; the tests expect it when retrying a plain PaymentTransaction.
 */
package com.norsalix.sdk.exceptions;

public class InvalidTransactionTypeException extends Exception {

    public InvalidTransactionTypeException(String message) {
        super(message);
    }

}

/*
 * Checked exception thrown when the settings lack the merchant key or hash.
 */
package com.norsalix.sdk.exceptions;

public class InvalidCredentialsException extends Exception {

    public InvalidCredentialsException(String message) {
        super(message);
    }

}

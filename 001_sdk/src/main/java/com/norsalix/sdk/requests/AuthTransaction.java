/*
 * Authorization request with every PaymentTransaction field and nothing added.
 */
package com.norsalix.sdk.requests;

public class AuthTransaction extends PaymentTransaction {
}

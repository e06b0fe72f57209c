/*
 * Static helpers for the SDK: writing objects as JSON through one shared Jackson mapper, trimming,
 * two-decimal amount text and MD5 hex hashing.
 */
package com.norsalix.sdk.base;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Helpers {

    /**
     * A single mapper set to skip null fields serves every objectToJson call.
     */
    private static final ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    // Null fields are left out; an object Jackson cannot write gives null.
    public static String objectToJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    public static String trimValue(String value) {
        // A null value throws NullPointerException.
        return value.trim();
    }

    // Two decimals with a dot, for example 10.5 becomes "10.50".
    public static String parseAmount(double amount) {
        // Locale.US keeps the dot as the decimal separator even where the default locale uses a
        // comma.
        return String.format(Locale.US, "%.2f", amount);
    }

    // MD5 as 32 lowercase hex digits
    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a non-negative number, and %032x pads with leading
            // zeros, so a digest that starts with zero bytes still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

}

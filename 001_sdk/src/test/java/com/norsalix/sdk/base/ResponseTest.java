/*
 * Checks how Response.fromJson turns an HTTP status into a subclass, and how getStatus,
 * inputHasError and getData read the JSON body.
 */
package com.norsalix.sdk.base;

import com.norsalix.sdk.responses.*;
import org.junit.Test;

import static org.junit.Assert.*;

public class ResponseTest {

    @Test
    public void fromJsonPicksTheTypeByStatus() {
        // Each row pairs a status with the class that fromJson must return; 401 and 403 both give
        // NoAccessResponse, and 409 has no subclass, so it yields a plain Response.
        Object[][] cases = {
            {200, SuccessResponse.class}, {202, PayloadResponse.class}, {400, ErrorResponse.class},
            {401, NoAccessResponse.class}, {403, NoAccessResponse.class}, {402, PaymentDeclinedResponse.class},
            {406, NotFoundResponse.class}, {408, TimeoutResponse.class},
            {418, PreconditionalResponse.class}, {422, InputErrorResponse.class},
            {500, FailureResponse.class}, {503, NetworkFailureResponse.class}, {409, Response.class},
        };
        for (Object[] c : cases) {
            Response response = Response.fromJson("{}", (int) c[0]);
            assertEquals(c[1], response.getClass());
            // With a body of "{}", getStatus returns the status that was passed in.
            assertEquals(c[0], response.getStatus());
        }
        // A status field in the body wins over the passed one (201 over 200), and an unknown field
        // is ignored rather than failing the parse.
        assertEquals(201, Response.fromJson("{\"status\":201}", 200).getStatus());
        assertEquals(200, Response.fromJson("{\"unknown\":1}", 200).getStatus());
    }

    @Test
    public void inputHasErrorAndGetDataReadTheBody() {
        Response response = Response.fromJson("{\"errors\":{\"number\":[\"required\"]},\"data\":{\"mask\":\"1111\"}}", 422);
        assertTrue(response.inputHasError("number"));
        assertFalse(response.inputHasError("cvv2"));
        assertEquals("1111", response.getData("mask"));
        assertNull(response.getData("hash"));

        // An empty body gives false and null rather than throwing.
        Response empty = Response.fromJson("{}", 200);
        assertFalse(empty.inputHasError("number"));
        assertNull(empty.getData("mask"));
    }

}

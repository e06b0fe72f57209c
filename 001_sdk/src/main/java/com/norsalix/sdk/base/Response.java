/*
 * Holds a parsed API reply and picks its concrete subtype from the HTTP status. fromJson reads the
 * body with field-level visibility, so protected fields such as status and exception can also be
 * filled. If the body gave no status, fromJson falls back to the HTTP status. Callers can then
 * test the subtype, look up field errors by input name and read data values by key.
 */
package com.norsalix.sdk.base;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.responses.ErrorResponse;
import com.norsalix.sdk.responses.FailureResponse;
import com.norsalix.sdk.responses.InputErrorResponse;
import com.norsalix.sdk.responses.NetworkFailureResponse;
import com.norsalix.sdk.responses.NoAccessResponse;
import com.norsalix.sdk.responses.NotFoundResponse;
import com.norsalix.sdk.responses.PayloadResponse;
import com.norsalix.sdk.responses.PaymentDeclinedResponse;
import com.norsalix.sdk.responses.PreconditionalResponse;
import com.norsalix.sdk.responses.SuccessResponse;
import com.norsalix.sdk.responses.TimeoutResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Jackson serialization leaves out fields whose value is null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Response {

    public boolean success;
    /**
     * Maps an input name to its error messages.
     */
    public Map<String, String[]> errors;
    public Map<String, Object> data;
    protected Map<String, Object> exception;
    public String action;
    public String message;

    protected int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Returns false when the reply carried no errors map, so callers need no null check.
     */
    public boolean inputHasError(String key) {
        if (this.errors == null) {
            return false;
        }

        return this.errors.containsKey(key);
    }

    /**
     * Returns null both when there is no data map and when the key is absent.
     */
    public Object getData(String key) {
        if (this.data == null) {
            return null;
        }

        return this.data.get(key);
    }

    public String toJson() {
        return Helpers.objectToJson(this);
    }

    public static Response fromJson(String json, int status) {
        ObjectMapper mapper = new ObjectMapper();
        // Without FIELD visibility ANY, Jackson would skip the protected status and exception
        // fields.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        Response bag;

        // The HTTP status decides which response type the body is read into
        try {
            // 401 and 403 share NoAccessResponse, 404 to 406 share NotFoundResponse, and 412 and
            // 418 share PreconditionalResponse.
            switch (status) {
                case 200:
                    bag = mapper.readValue(json, SuccessResponse.class);
                    break;
                case 400:
                    bag = mapper.readValue(json, ErrorResponse.class);
                    break;
                case 401:
                case 403:
                    bag = mapper.readValue(json, NoAccessResponse.class);
                    break;
                case 402:
                    bag = mapper.readValue(json, PaymentDeclinedResponse.class);
                    break;
                case 404:
                case 405:
                case 406:
                    bag = mapper.readValue(json, NotFoundResponse.class);
                    break;
                case 202:
                    bag = mapper.readValue(json, PayloadResponse.class);
                    break;
                case 408:
                    bag = mapper.readValue(json, TimeoutResponse.class);
                    break;
                case 412:
                case 418:
                    bag = mapper.readValue(json, PreconditionalResponse.class);
                    break;
                case 422:
                    bag = mapper.readValue(json, InputErrorResponse.class);
                    break;
                case 500:
                    bag = mapper.readValue(json, FailureResponse.class);
                    break;
                default:
                    // Unlisted codes above 500, such as 503, become NetworkFailureResponse; other
                    // unlisted codes, such as 201 or 302, use the plain Response type.
                    if (status > 500) {
                        bag = mapper.readValue(json, NetworkFailureResponse.class);
                    } else {
                        bag = mapper.readValue(json, Response.class);
                    }
            }
        } catch (IOException e) {
            // An unreadable body gives an empty Response with success false and the HTTP status.
            bag = new Response();
        }

        // A non-zero status read from the body wins; otherwise the HTTP status is stored, so a 404
        // body without a status gets 404.
        if (bag.status == 0) {
            bag.status = status;
        }

        return bag;
    }

}

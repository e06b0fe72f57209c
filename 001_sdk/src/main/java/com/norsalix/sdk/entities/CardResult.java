/*
 * Card data read from a successful reply: validateResponse accepts only SuccessResponse, and
 * fromResponse copies the data map's keys onto the same-named fields.
 */
package com.norsalix.sdk.entities;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.responses.SuccessResponse;

public class CardResult {

    public static boolean validateResponse(Response resp) {
        return (resp instanceof SuccessResponse);
    }

    public static CardResult fromResponse(SuccessResponse resp) {
        ObjectMapper mapper = new ObjectMapper();

        // Jackson's convertValue does the mapping; a null data map gives null, and keys missing
        // from the map leave their fields null.
        return mapper.convertValue(resp.data, CardResult.class);
    }

    public String status;
    public String mask;
    public String bin;
    public String last;
    public String network;
    public String type;
    public String hash;
    public String address;
    public String city;
    public String state;
    public String country;
    public String zip;
    public String email;
    public String phone;

}

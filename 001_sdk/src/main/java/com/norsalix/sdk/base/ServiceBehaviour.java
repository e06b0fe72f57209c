/*
 * Sends SDK requests to the gateway over HttpURLConnection and turns each reply into a Response.
 * All four verb methods go through send. It checks the credentials, writes from and env onto the
 * request, builds the URL from settings.endpoint and the path, and adds the auth headers. It then
 * writes the JSON body or the query string and reads back the status and the body. Subclasses pass
 * their Settings to the constructor and call the protected verbs with their own paths.
 */
package com.norsalix.sdk.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.exceptions.InvalidCredentialsException;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.responses.NetworkFailureResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

/**
 * POST and PUT send the request as JSON; GET and DELETE send its fields as the query string.
 */
public class ServiceBehaviour {

    /**
     * Only the reference is stored, and send reads its fields on each call, so changes to this
     * Settings object after construction apply to the next request.
     */
    protected Settings settings;

    public ServiceBehaviour(Settings settings) {
        this.settings = settings;
    }

    protected Response post(String path, RequestBehaviour request) throws InvalidCredentialsException {
        return send("POST", path, request);
    }

    protected Response put(String path, RequestBehaviour request) throws InvalidCredentialsException {
        return send("PUT", path, request);
    }

    protected Response get(String path, RequestBehaviour request) throws InvalidCredentialsException {
        return send("GET", path, request);
    }

    protected Response delete(String path, RequestBehaviour request) throws InvalidCredentialsException {
        return send("DELETE", path, request);
    }

    // Every reply, error bodies included, is read by Response.fromJson; no reply gives a NetworkFailureResponse.
    private Response send(String method, String path, RequestBehaviour request) throws InvalidCredentialsException {
        // This check comes before any connection, so a missing key or hash throws instead of
        // returning a Response; the endpoint is not checked.
        if (settings.auth_key == null || settings.auth_hash == null) {
            throw new InvalidCredentialsException("The merchant credentials are not defined (key/hash).");
        }

        // The caller's request object is changed in place: from is overwritten only when sdk is
        // set, while env is always overwritten, even with null.
        if (settings.sdk != null) request.from = settings.sdk;
        request.env = settings.environment;
        // Only POST and PUT get a body; GET and DELETE carry their fields in the URL instead.
        boolean withBody = method.equals("POST") || method.equals("PUT");

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(settings.endpoint + path + (withBody ? "" : query(request))).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("x-auth-key", settings.auth_key);
            connection.setRequestProperty("x-auth-hash", settings.auth_hash);

            if (withBody) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // Try-with-resources closes the body stream before getResponseCode reads the
                // reply.
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(request.toJson().getBytes(StandardCharsets.UTF_8));
                }
            }

            int status = connection.getResponseCode();
            // For a status of 400 or more, getInputStream throws, so the error stream is read
            // instead; that stream is null when there is no body, which yields an empty string.
            InputStream input = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = input == null ? "" : new String(input.readAllBytes(), StandardCharsets.UTF_8);

            // The status goes along with the body so fromJson can pick the Response subclass.
            return Response.fromJson(body, status);
        } catch (IOException e) {
            // Any IOException, such as a refused connection, becomes a reply that carries only the
            // exception's message.
            Response response = new NetworkFailureResponse();
            response.message = e.getMessage();
            return response;
        }
    }

    private static String query(RequestBehaviour request) {
        // A fresh default mapper is used here, not the NON_NULL one in Helpers, so null fields
        // reach the map and are dropped below; every public field, from and env included, can
        // become a parameter.
        Map<?, ?> fields = new ObjectMapper().convertValue(request, Map.class);
        // With no non-null fields the joiner still returns its prefix, giving just "?"; with
        // payment_uuid abc it gives "?payment_uuid=abc".
        StringJoiner query = new StringJoiner("&", "?", "");

        fields.forEach((key, value) -> {
            // Only values are URL-encoded, in UTF-8: void_reason "Customer request" becomes
            // void_reason=Customer+request.
            if (value != null) query.add(key + "=" + URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
        });

        return query.toString();
    }

}

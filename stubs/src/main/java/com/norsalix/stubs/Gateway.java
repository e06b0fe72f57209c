/*
 * Stand-in for the payment gateway's server, which can't be had here: a small in-memory gateway
 * on 127.0.0.1 for the SDK's tests and the README example. It keeps cards and payments in memory
 * and computes every reply from the request. Usage: Gateway [port] [merchant key] [secret].
 */
package com.norsalix.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String CARD_PATH = "api/v2/tokenization/card";
    private static final String TRANSACTION_PATH = "api/v2/transaction/";

    private record Reply(int status, Map<String, Object> body) {}

    private final String key;
    private final String secret;
    private final Map<String, Map<String, Object>> cards = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> payments = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public Gateway(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8900;
        HttpServer server = start(port, args.length > 1 ? args[1] : "demo-key", args.length > 2 ? args[2] : "demo-secret");
        System.out.println("Stub gateway on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Port 0 takes a free one; server.getAddress() tells which.
     */
    public static HttpServer start(int port, String key, String secret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Gateway(key, secret)::handle);
        server.start();
        return server;
    }

    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Exception e) {
            reply = fail(500, "Internal error: " + e.getMessage());
        }
        byte[] body = JSON.writeValueAsBytes(reply.body());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status(), body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private Reply route(HttpExchange exchange) throws IOException {
        var headers = exchange.getRequestHeaders();
        if (!key.equals(headers.getFirst("x-auth-key")) || !md5(secret).equals(headers.getFirst("x-auth-hash"))) {
            return fail(401, "Unauthorized: wrong merchant key or hash.");
        }

        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        Map<String, Object> request = raw.length == 0 ? Map.of() : JSON.readValue(raw, Map.class);

        if (path.equals(CARD_PATH) && method.equals("POST")) return vault(request);
        if (path.startsWith(CARD_PATH + "/")) return card(method, path.substring(CARD_PATH.length() + 1), request);
        if (path.startsWith(TRANSACTION_PATH) && method.equals("POST")) {
            String type = path.substring(TRANSACTION_PATH.length());
            switch (type) {
                case "sale", "auth": return pay(type, request);
                case "capture": return capture(request);
                case "void": return cancel(request);
                case "status": return status(request);
                default: break;
            }
        }
        return fail(404, "Not found: " + method + " " + path);
    }

    private Reply vault(Map<String, Object> request) {
        Reply missing = require(request, "number", "card_expire", "cvv2", "cardholder");
        if (missing != null) return missing;

        Map<String, Object> card = new HashMap<>(request);
        String hash = UUID.randomUUID().toString();
        card.put("hash", hash);
        cards.put(hash, card);
        return ok("Card vaulted.", cardResult(card));
    }

    /**
     * One identifier: update (PUT), show (GET) or delete (DELETE) that card. Several, joined
     * with colons: show each, keyed by its identifier.
     */
    private Reply card(String method, String identifiers, Map<String, Object> request) {
        Map<String, Object> found = new LinkedHashMap<>();
        for (String hash : identifiers.split(":")) {
            if (!cards.containsKey(hash)) return fail(404, "Card not found: " + hash);
            found.put(hash, cardResult(cards.get(hash)));
        }
        Map<String, Object> card = cards.get(identifiers);

        switch (method) {
            case "PUT":
                request.forEach((field, value) -> { if (value != null) card.put(field, value); });
                return ok("Card updated.", cardResult(card));
            case "DELETE":
                cards.remove(identifiers);
                return ok("Card deleted.", null);
            default:
                return ok("Card found.", card != null ? cardResult(card) : found);
        }
    }

    private Map<String, Object> cardResult(Map<String, Object> card) {
        String number = (String) card.get("number");
        Map<String, Object> result = new HashMap<>();
        result.put("status", "active");
        result.put("hash", card.get("hash"));
        result.put("bin", number.substring(0, 6));
        result.put("last", number.substring(number.length() - 4));
        result.put("mask", number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4));
        result.put("network", switch (number.charAt(0)) { case '4' -> "VISA"; case '5' -> "MASTERCARD"; case '3' -> "AMEX"; default -> "UNKNOWN"; });
        result.put("type", "CREDIT");
        for (String field : List.of("address", "city", "state", "country", "zip", "email", "phone")) {
            result.put(field, card.get(field));
        }
        return result;
    }

    private Reply pay(String type, Map<String, Object> request) {
        Reply missing = require(request, "order_id", "order_amount", "order_currency");
        if (missing != null) return missing;

        String expire = (String) request.get("card_expire");
        if (request.get("card_token") != null) {
            Map<String, Object> card = cards.get(request.get("card_token"));
            if (card == null) return fail(404, "Card not found: " + request.get("card_token"));
            expire = (String) card.get("card_expire");
        } else if ((missing = require(request, "card_number", "card_expire", "card_cvv", "card_holder")) != null) {
            return missing;
        }

        double amount = Double.parseDouble(request.get("order_amount").toString());
        LocalDateTime now = LocalDateTime.now();
        boolean approved = expire.compareTo(now.format(DateTimeFormatter.ofPattern("yyMM"))) >= 0;

        Map<String, Object> result = new HashMap<>();
        result.put("response_approved", approved);
        result.put("response_reason", approved ? "Approved" : "Declined: expired card");
        result.put("response_code", approved ? "00" : "54");
        result.put("transaction_type", type);
        result.put("transaction_id", String.valueOf(100000000 + random.nextInt(900000000)));
        result.put("transaction_date", now.toLocalDate().toString());
        result.put("transaction_time", now.toLocalTime().withNano(0).toString());
        result.put("transaction_amount", amount);
        result.put("transaction_approved_amount", approved ? amount : 0.0);
        result.put("installment_months", request.get("installment_months"));
        result.put("installment_type", request.get("installment_type"));
        result.put("transaction_redeemed_points", request.get("points_redeem_amount"));
        if (!approved) return new Reply(402, body(false, "The payment was declined.", result));

        String uuid = UUID.randomUUID().toString();
        result.put("transaction_auth", String.format("%06d", random.nextInt(1000000)));
        result.put("payment_uuid", uuid);
        result.put("payment_hash", md5(request.get("order_id") + "|" + key + "|" + secret));
        payments.put(uuid, result);
        return ok("The payment was approved.", result);
    }

    private Reply capture(Map<String, Object> request) {
        Reply missing = require(request, "payment_uuid", "transaction_approved_amount");
        if (missing != null) return missing;
        Map<String, Object> payment = payments.get(request.get("payment_uuid"));
        if (payment == null) return fail(404, "Payment not found.");

        double amount = Double.parseDouble(request.get("transaction_approved_amount").toString());
        if (!"auth".equals(payment.get("transaction_type"))) return fail(400, "Only an open authorization can be captured.");
        if (amount > (double) payment.get("transaction_amount")) return fail(400, "The amount is above the authorized one.");

        payment.put("transaction_type", "capture");
        payment.put("transaction_approved_amount", amount);
        return ok("The payment was captured.", payment);
    }

    private Reply cancel(Map<String, Object> request) {
        Reply missing = require(request, "payment_uuid", "void_reason");
        if (missing != null) return missing;
        Map<String, Object> payment = payments.get(request.get("payment_uuid"));
        if (payment == null) return fail(404, "Payment not found.");
        if ("void".equals(payment.get("transaction_type"))) return fail(400, "The payment is already void.");

        payment.put("transaction_type", "void");
        return ok("The payment was voided.", payment);
    }

    private Reply status(Map<String, Object> request) {
        Reply missing = require(request, "payment_uuid");
        if (missing != null) return missing;
        Map<String, Object> payment = payments.get(request.get("payment_uuid"));
        return payment == null ? fail(404, "Payment not found.") : ok("Payment found.", payment);
    }

    /**
     * 422 naming each required field that is missing or blank; null when all are there.
     */
    private static Reply require(Map<String, Object> request, String... fields) {
        Map<String, Object> errors = new LinkedHashMap<>();
        for (String field : fields) {
            if (request.get(field) == null || request.get(field).toString().isBlank()) {
                errors.put(field, List.of("The " + field + " field is required."));
            }
        }
        if (errors.isEmpty()) return null;
        Map<String, Object> body = body(false, "The request has invalid fields.", null);
        body.put("errors", errors);
        return new Reply(422, body);
    }

    private static Reply ok(String message, Object data) {
        return new Reply(200, body(true, message, data));
    }

    private static Reply fail(int status, String message) {
        return new Reply(status, body(false, message, null));
    }

    private static Map<String, Object> body(boolean success, String message, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("success", success);
        body.put("message", message);
        if (data != null) body.put("data", data);
        return body;
    }

}

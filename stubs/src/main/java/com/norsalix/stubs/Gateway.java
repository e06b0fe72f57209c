/*
 * Stand-in for the payment gateway's server, which can't be had here: keeps cards and payments in
 * memory and computes every reply from the request. Arguments: [port] [merchant key] [secret].
 */
package com.norsalix.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String CARD_PATH = "api/v2/tokenization/card";

    // Any reply but a plain 200, thrown from where it is decided
    private static class Reply extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        Reply(int status, String message, Object data) {
            super(message);
            this.status = status;
            this.body = new HashMap<>(Map.of("success", status < 300, "message", message));
            if (data != null) body.put("data", data);
        }
    }

    private final String key;
    private final String secret;
    private final Map<String, Map<String, Object>> cards = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> payments = new ConcurrentHashMap<>();
    // 3-D Secure: reference -> the lookup's transaction_id ("" before it), and unused identifiers
    private final Map<String, String> references = new ConcurrentHashMap<>();
    private final Set<Object> identifiers = ConcurrentHashMap.newKeySet();

    private Gateway(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8900, args.length > 1 ? args[1] : "demo-key", args.length > 2 ? args[2] : "demo-secret");
        System.out.println("Stub gateway on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    // Port 0 takes a free one; server.getAddress() tells which.
    public static HttpServer start(int port, String key, String secret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Gateway(key, secret)::handle);
        server.start();
        return server;
    }

    private static String md5(String value) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = new Reply(200, "Done.", route(exchange));
        } catch (Reply thrown) {
            reply = thrown;
        } catch (Exception e) {
            reply = new Reply(500, "Internal error: " + e, null);
        }
        byte[] body = JSON.writeValueAsBytes(reply.body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private Object route(HttpExchange exchange) throws Exception {
        var headers = exchange.getRequestHeaders();
        if (!key.equals(headers.getFirst("x-auth-key")) || !md5(secret).equals(headers.getFirst("x-auth-hash"))) {
            throw new Reply(401, "Wrong merchant key or hash.", null);
        }
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(1);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        Map<String, Object> request = raw.length == 0 ? Map.of() : JSON.readValue(raw, Map.class);

        if (call.equals("POST " + CARD_PATH)) return vault(request);
        if (call.contains(" " + CARD_PATH + "/")) return card(call.split(" ")[0], call.substring(call.lastIndexOf('/') + 1), request);
        switch (call.replace("POST api/v2/", "")) {
            case "transaction/sale": return pay("sale", request);
            case "transaction/auth": return pay("auth", request);
            case "transaction/capture": return change("capture", request, "payment_uuid", "transaction_approved_amount");
            case "transaction/void": return change("void", request, "payment_uuid", "void_reason");
            case "transaction/status": return change("status", request, "payment_uuid");
            case "cardinal/authentication/lookup": return authenticate(request, "reference");
            case "cardinal/authentication/continue": return authenticate(request, "reference", "transaction_id");
            default: throw new Reply(404, "Not found: " + call, null);
        }
    }

    private Object vault(Map<String, Object> request) {
        require(request, "number", "card_expire", "cvv2", "cardholder");
        Map<String, Object> card = new HashMap<>(request);
        card.put("hash", UUID.randomUUID().toString());
        cards.put((String) card.get("hash"), card);
        return cardResult(card);
    }

    // One identifier: update (PUT), show (GET) or delete it. Several, joined with colons: show each.
    private Object card(String method, String identifiers, Map<String, Object> request) {
        Map<String, Object> found = new HashMap<>();
        for (String hash : identifiers.split(":")) {
            found.put(hash, cardResult(find(cards, hash, "Card")));
        }
        Map<String, Object> card = cards.get(identifiers);
        if (method.equals("PUT")) request.forEach((field, value) -> { if (value != null) card.put(field, value); });
        if (method.equals("DELETE")) cards.remove(identifiers);
        return method.equals("DELETE") ? null : card != null ? cardResult(card) : found;
    }

    private static Map<String, Object> cardResult(Map<String, Object> card) {
        String number = (String) card.get("number");
        String bin = number.substring(0, 6);
        String last = number.substring(number.length() - 4);
        Map<String, Object> result = new HashMap<>(Map.of("status", "active", "type", "CREDIT", "bin", bin, "last", last,
            "mask", bin + "*".repeat(number.length() - 10) + last,
            "network", switch (number.charAt(0)) { case '4' -> "VISA"; case '5' -> "MASTERCARD"; case '3' -> "AMEX"; default -> "OTHER"; }));
        for (String field : List.of("hash", "address", "city", "state", "country", "zip", "email", "phone")) result.put(field, card.get(field));
        return result;
    }

    // With authentication_request and no authentication_identifier: 202 with a reference for 3-D Secure.
    private Object pay(String type, Map<String, Object> request) throws Exception {
        require(request, "order_id", "order_amount", "order_currency");
        Object token = request.get("card_token");
        Map<String, Object> card = token != null ? find(cards, token, "Card") : request;
        if (token == null) require(request, "card_number", "card_expire", "card_cvv", "card_holder");

        Object identifier = request.get("authentication_identifier");
        if (identifier != null && !identifiers.remove(identifier)) throw new Reply(400, "Unknown authentication identifier.", null);
        if (identifier == null && Boolean.TRUE.equals(request.get("authentication_request"))) {
            String reference = UUID.randomUUID().toString();
            references.put(reference, "");
            throw new Reply(202, "3-D Secure required.", Map.of("reference", reference));
        }

        double amount = Double.parseDouble(request.get("order_amount").toString());
        boolean approved = ((String) card.get("card_expire")).compareTo(LocalDate.now().format(DateTimeFormatter.ofPattern("yyMM"))) >= 0;
        Map<String, Object> result = new HashMap<>(Map.of("response_approved", approved, "transaction_type", type,
            "response_reason", approved ? "Approved" : "Declined: expired card", "transaction_date", LocalDate.now().toString(),
            "transaction_amount", amount, "transaction_approved_amount", approved ? amount : 0.0));
        for (String field : List.of("installment_months", "installment_type")) result.put(field, request.get(field));
        result.put("transaction_redeemed_points", request.get("points_redeem_amount"));
        if (!approved) throw new Reply(402, "The payment was declined.", result);

        result.put("payment_uuid", UUID.randomUUID().toString());
        result.put("payment_hash", md5(request.get("order_id") + "|" + key + "|" + secret));
        payments.put((String) result.get("payment_uuid"), result);
        return result;
    }

    // Capture (an open authorization, up to its amount), void (once) or status of a stored payment.
    private Object change(String type, Map<String, Object> request, String... fields) {
        require(request, fields);
        Map<String, Object> payment = find(payments, request.get("payment_uuid"), "Payment");
        Object current = payment.get("transaction_type");
        if (type.equals("capture")) {
            double amount = Double.parseDouble(request.get("transaction_approved_amount").toString());
            if (!"auth".equals(current) || amount > (double) payment.get("transaction_amount")) {
                throw new Reply(400, "Not an open authorization, or above its amount.", null);
            }
            payment.put("transaction_approved_amount", amount);
        }
        if (type.equals("void") && "void".equals(current)) throw new Reply(400, "The payment is already void.", null);
        if (!type.equals("status")) payment.put("transaction_type", type);
        return payment;
    }

    // Lookup: a known reference gets a transaction_id. Continue: both get an authentication_identifier.
    private Object authenticate(Map<String, Object> request, String... fields) {
        require(request, fields);
        Object reference = request.get("reference");
        String next = UUID.randomUUID().toString();
        if (fields.length == 1 && references.replace((String) reference, "", next)) return Map.of("transaction_id", next);
        if (fields.length == 1 || !references.remove(reference, request.get("transaction_id"))) {
            throw new Reply(400, "Unknown reference or transaction.", null);
        }
        identifiers.add(next);
        return Map.of("authentication_identifier", next);
    }

    private static Map<String, Object> find(Map<String, Map<String, Object>> store, Object id, String what) {
        if (!store.containsKey(id)) throw new Reply(404, what + " not found: " + id, null);
        return store.get(id);
    }

    // 422 naming each required field that is missing or blank
    private static void require(Map<String, Object> request, String... fields) {
        Map<String, Object> errors = new HashMap<>();
        for (String field : fields) {
            if (request.get(field) == null || request.get(field).toString().isBlank()) errors.put(field, List.of("The field is required."));
        }
        if (errors.isEmpty()) return;
        Reply reply = new Reply(422, "Invalid fields.", null);
        reply.body.put("errors", errors);
        throw reply;
    }

}

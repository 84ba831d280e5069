/*
 * Stand-in for the payment service that the payments module (pl/syvelia) talks to. A payment
 * service is billing, so it is not rebuilt: this is a plain HTTP server on this machine
 * (http://localhost:8090/) at the base URLs of pl.syvelia.paymentsmobile.dotpay.Constants, test
 * (/test_payment/) and release (/payment/) alike:
 * - payment_api/: the REST calls of DotPayInterface: channels with their forms (also for a given
 *   credit_card_id), transaction status, operation token, languages, currencies; and under
 *   payment_api/masterpass/{merchantId}/ the wallet's calls (Wallet);
 * - the web payment page that WebViewFragment and WebViewProxy post to, and the card unregister
 *   call, which Retrofit sends to the server's root (PaymentPage).
 * It answers from what it is sent and from payments-seed.json beside it (merchants, channels,
 * forms, texts). Every payment stays unpaid: new (processing on the card channel), then rejected
 * once its status is asked, unless a test's own call to markPaid(number) pays it; a registered
 * card carries no money either.
 * Tests start it in-process with start() and stop it with stop(); a person starts it with main
 * (see README, "stubs/").
 */
package stubs.payments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentsStandIn {

    public static final int PORT = 8090;
    public static final String ADDRESS = "http://localhost:" + PORT;
    private static final Pattern BASE = Pattern.compile("^/(test_payment|payment)/(.*)$");
    private static PaymentsStandIn running;

    final JsonObject seed;
    final PaymentPage page = new PaymentPage(this);
    final Wallet wallet = new Wallet();
    private final HttpServer server;

    private PaymentsStandIn() throws IOException {
        try (InputStream in = PaymentsStandIn.class.getResourceAsStream("payments-seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a fresh stand-in (no payments, cards or wallets yet), stopping one that runs.
     */
    public static synchronized PaymentsStandIn start() throws IOException {
        stop();
        running = new PaymentsStandIn();
        running.server.start();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Payments stand-in on " + ADDRESS + "/ (test_payment/ and payment/); Ctrl+C stops it.");
    }

    /**
     * A test's own payment: the operation with this number counts as paid from now on.
     */
    public static synchronized void markPaid(String number) {
        running.page.markPaid(number);
    }

    /**
     * Whether a payment with this control (the merchant's order id) has been paid, as a merchant's
     * server asks the payment service; false while no stand-in runs.
     */
    public static synchronized boolean paid(String control) {
        return running != null && running.page.paid(control);
    }

    /**
     * The last SMS code that the wallet "sent" to this phone, or null.
     */
    public static synchronized String smsCode(String phone) {
        return running.wallet.sentCode(phone, false);
    }

    /**
     * The last one-time password that the wallet "sent" to this phone's owner, or null.
     */
    public static synchronized String oneTimePassword(String phone) {
        return running.wallet.sentCode(phone, true);
    }

    /**
     * The password that the owner of the wallet with this phone set at the wallet's own site.
     */
    public static synchronized void setWalletPassword(String phone, String password) {
        running.wallet.setPassword(phone, password);
    }

    /**
     * A card ("MM/YY" expiry) that the owner of the wallet with this phone added at the wallet's
     * own site.
     */
    public static synchronized void addWalletCard(String phone, String number, String expire, String cvc2) {
        JsonObject card = new JsonObject();
        card.addProperty("number", number);
        card.addProperty("expire", expire);
        card.addProperty("cvc2", cvc2);
        running.wallet.addOwnCard(phone, card);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (PaymentsStandIn.class) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        form(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
            }
        } catch (Refusal refusal) {
            reply = Reply.json(refusal.status, refusal.toJson());
        } catch (RuntimeException e) {
            reply = Reply.json(400, new Refusal(400, "APPLICATION_ERROR", String.valueOf(e.getMessage())).toJson());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> query, String body) {
        if (path.equals("/") && method.equals("POST")) {
            return page.unregister(parse(body).getAsJsonObject());
        }
        Matcher base = BASE.matcher(path);
        if (!base.matches()) {
            throw new Refusal(404, "OPERATION_NOT_FOUND", "No such address: " + path);
        }
        String rest = base.group(2);
        if (rest.isEmpty() && method.equals("POST")) {
            return page.post("/" + base.group(1) + "/", form(body));
        }
        if (rest.matches("instruction/(html|pdf)/[^/]+/")) {
            String[] parts = rest.split("/");
            return page.instructionDocument(parts[1], parts[2]);
        }
        if (rest.startsWith("payment_api/masterpass/")) {
            String[] parts = rest.substring("payment_api/masterpass/".length()).split("/", 2);
            merchant(parts[0]);
            return wallet.call(method, parts[0], parts.length > 1 ? parts[1] : "", query,
                    body.isEmpty() ? new JsonObject() : parse(body).getAsJsonObject());
        }
        switch (rest) {
            case "payment_api/channels/":
                return Reply.json(200, channels(query));
            case "payment_api/operations/status/":
                return Reply.json(200, page.status(query));
            case "payment_api/operations/token/":
                return Reply.json(200, page.token(query));
            case "payment_api/languages/":
                return Reply.json(200, list("languages", "lang"));
            case "payment_api/currencies/":
                return Reply.json(200, list("currencies", "currency"));
            default:
                throw new Refusal(404, "OPERATION_NOT_FOUND", "No such address: " + path);
        }
    }

    private JsonArray list(String seedKey, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement value : seed.getAsJsonArray(seedKey)) {
            JsonObject item = new JsonObject();
            item.add(field, value);
            list.add(item);
        }
        return list;
    }

    /**
     * The channels of the merchant in this currency, each disabled where the amount is outside
     * its limits, with the forms they use, computed for the amount and for a given card.
     */
    private JsonObject channels(Map<String, String> query) {
        merchant(query.get("id"));
        String currency = currency(query.get("id"), query.get("currency"));
        BigDecimal amount = amount(query.get("amount"));
        JsonArray channels = new JsonArray();
        Map<String, JsonObject> forms = new LinkedHashMap<>();
        for (JsonElement element : seed.getAsJsonArray("channels")) {
            JsonObject channel = copy(element);
            channel.remove("instruction");
            if (!channel.remove("currencies").getAsJsonArray().contains(new JsonPrimitive(currency))) {
                continue;
            }
            String limit = outsideLimits(channel, amount, currency);
            channel.addProperty("is_disable", String.valueOf(limit != null));
            if (limit != null) {
                channel.addProperty("disable_message", limit);
            }
            channels.add(channel);
            for (JsonElement formName : channel.getAsJsonArray("form_names")) {
                forms.put(formName.getAsString(), form(formName.getAsString(), amount,
                        query.get("credit_card_id"), query.get("credit_card_customer_id"), query.get("id")));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("channels", channels);
        JsonArray formList = new JsonArray();
        forms.values().forEach(formList::add);
        reply.add("forms", formList);
        reply.add("countries", new JsonArray());
        JsonObject details = new JsonObject();
        details.addProperty("amount", money(amount));
        details.addProperty("currency", currency);
        reply.add("payment_details", details);
        return reply;
    }

    /**
     * Why the channel can't take this amount, or null when it can.
     */
    String outsideLimits(JsonObject channel, BigDecimal amount, String currency) {
        JsonElement min = channel.remove("min_amount");
        JsonElement max = channel.remove("max_amount");
        if (min != null && amount.compareTo(new BigDecimal(min.getAsString())) < 0) {
            return "From " + min.getAsString() + " " + currency + " only.";
        }
        if (max != null && amount.compareTo(new BigDecimal(max.getAsString())) > 0) {
            return "Up to " + max.getAsString() + " " + currency + " only.";
        }
        return null;
    }

    /**
     * A form as the seed gives it. The card form asks only for the security code of a card that
     * is registered to this merchant's customer, and that only above the CVV-free limit; for a
     * new card it lists the expiry months and the coming years.
     */
    JsonObject form(String name, BigDecimal amount, String cardId, String customerId, String merchantId) {
        JsonObject form = null;
        for (JsonElement element : seed.getAsJsonArray("forms")) {
            if (element.getAsJsonObject().get("form_name").getAsString().equals(name)) {
                form = copy(element);
            }
        }
        if (form == null || !name.equals("credit_card")) {
            return form;
        }
        JsonArray fields = form.getAsJsonArray("fields");
        if (page.card(cardId, customerId, merchantId) != null) {
            JsonObject securityCode = fields.get(1).getAsJsonObject();
            boolean cvvFree = amount.compareTo(new BigDecimal(seed.get("cvv_free_limit").getAsString())) <= 0;
            securityCode.addProperty("required", String.valueOf(!cvvFree));
            fields = new JsonArray();
            fields.add(securityCode);
            form.add("fields", fields);
            return form;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            fields.get(2).getAsJsonObject().add("choices", choices(fields.get(2), String.format("%02d", i + 1)));
            fields.get(3).getAsJsonObject().add("choices", choices(fields.get(3), String.valueOf(year + i)));
        }
        return form;
    }

    private static JsonArray choices(JsonElement field, String value) {
        JsonArray choices = field.getAsJsonObject().has("choices")
                ? field.getAsJsonObject().getAsJsonArray("choices") : new JsonArray();
        JsonObject choice = new JsonObject();
        choice.addProperty("value", value);
        choice.addProperty("label", value);
        choices.add(choice);
        return choices;
    }

    JsonObject merchant(String merchantId) {
        JsonObject merchants = seed.getAsJsonObject("merchants");
        if (merchantId == null || !merchants.has(merchantId)) {
            throw new Refusal(404, "UNKNOWN_ACCOUNT", "Unknown merchant: " + merchantId);
        }
        return merchants.getAsJsonObject(merchantId);
    }

    String currency(String merchantId, String currency) {
        if (currency == null || !merchant(merchantId).getAsJsonArray("currencies").contains(new JsonPrimitive(currency))) {
            throw new Refusal(400, "UNKNOWN_CURRENCY", "The merchant takes no payments in " + currency);
        }
        return currency;
    }

    static BigDecimal amount(String amount) {
        try {
            BigDecimal value = new BigDecimal(amount);
            if (value.signum() > 0) {
                return value;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refusal(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "The amount is missing or not a positive number: " + amount);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The texts in the payer's language (English when the seed has none in it).
     */
    JsonObject texts(String lang) {
        JsonObject texts = seed.getAsJsonObject("texts");
        return texts.has(String.valueOf(lang)) ? texts.getAsJsonObject(lang) : texts.getAsJsonObject("en");
    }

    static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    static JsonObject copy(JsonElement json) {
        return parse(json.toString()).getAsJsonObject();
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A refused request: the HTTP status and the service's error body {error_code, detail}.
     */
    static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String detail) {
            super(detail);
            this.status = status;
            this.code = code;
        }

        JsonObject toJson() {
            JsonObject error = new JsonObject();
            error.addProperty("error_code", code);
            error.addProperty("detail", getMessage());
            return error;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}

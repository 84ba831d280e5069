/*
 * Part of the payments stand-in (see PaymentsStandIn): the web payment page, the operations it
 * creates, the cards it registers and their unregister call. The page takes the form that
 * WebViewFragment or WebViewProxy posts and answers with a page whose script calls
 * Android.notifyMessage(base64 JSON): a payment result, transfer or cash instructions, a
 * registered card (credit_card_info) or an error {error_code, detail}. A payment must carry what
 * its channel's forms require (payer data, consents, card data or a registered card); one posted
 * without the form (one-click, direct channel) gets them from the calling app's sender and
 * additional information. Payments stay unpaid: "new" (on the card channel "processing", as a
 * card payment is pending), then "rejected" once their status is asked, unless a test's own
 * markPaid pays them.
 */
package stubs.payments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.payments.PaymentsStandIn.Refusal;
import stubs.payments.PaymentsStandIn.Reply;

final class PaymentPage {

    private static final String MISSING = "REQUIRED_PARAMETERS_NOT_PRESENT";
    private static final int CARD_CHANNEL = 248;
    private static final int WALLET_CHANNEL = 250;

    private final PaymentsStandIn standIn;
    private final Map<String, Operation> operations = new LinkedHashMap<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();

    PaymentPage(PaymentsStandIn standIn) {
        this.standIn = standIn;
    }

    /**
     * A payment made through the page; it keeps what it was created with.
     */
    private static final class Operation {
        String merchantId, currency, description, control, channel, token, number, created, lang;
        BigDecimal amount;
        JsonObject cardInfo;
        boolean paid, asked;
    }

    Reply post(String base, Map<String, String> form) {
        JsonObject answer;
        try {
            answer = "1".equals(form.get("credit_card_registration")) ? register(form) : pay(base, form);
        } catch (Refusal refusal) {
            answer = refusal.toJson();
        }
        String message = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<p>Payment stand-in</p><script>Android.notifyMessage('" + message + "');</script></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject pay(String base, Map<String, String> form) {
        String merchantId = form.get("id");
        standIn.merchant(merchantId);
        String currency = standIn.currency(merchantId, form.get("currency"));
        BigDecimal amount = PaymentsStandIn.amount(form.get("amount"));
        JsonObject channel = channel(form.get("channel"), currency, amount);
        String cardId = form.get("credit_card_id");
        String customerId = form.get("credit_card_customer_id");
        required(form, "description", ".+");
        required(form, "control", ".+");
        for (JsonElement formName : channel.getAsJsonArray("form_names")) {
            JsonObject channelForm = standIn.form(formName.getAsString(), amount, cardId, customerId, merchantId);
            for (JsonElement field : channelForm.getAsJsonArray("fields")) {
                check(form, field.getAsJsonObject());
            }
        }
        int channelId = channel.get("id").getAsInt();
        JsonObject cardInfo = null;
        if (channelId == CARD_CHANNEL && cardId != null) {
            if (card(cardId, customerId, merchantId) == null) {
                throw new Refusal(400, "UNREGISTERED_PAYMENT_CARD", "The card is not registered.");
            }
        } else if (channelId == CARD_CHANNEL) {
            checkCard(form.get("credit_card_number"), form.get("credit_card_expiration_date_month"),
                    form.get("credit_card_expiration_date_year"));
            if ("1".equals(form.get("credit_card_store"))) {
                cardInfo = store(form, customerId, merchantId);
            }
        } else if (channelId == WALLET_CHANNEL) {
            standIn.wallet.checkPayment(form.get("masterpass_session_token"), form.get("masterpass_card_id"));
        }
        Operation operation = new Operation();
        operation.merchantId = merchantId;
        operation.amount = amount;
        operation.currency = currency;
        operation.description = form.get("description");
        operation.control = form.get("control");
        operation.channel = String.valueOf(channelId);
        operation.token = UUID.randomUUID().toString().replace("-", "");
        operation.number = String.format(Locale.US, "M%d-%04d", 1000 + operations.size(), (operations.size() * 7919 + 1301) % 10000);
        operation.created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        operation.cardInfo = cardInfo;
        operations.put(operation.number, operation);
        operation.lang = form.get("lang");
        if (channel.has("instruction")) {
            return instruction(base, operation, channel.get("instruction").getAsString());
        }
        return result(operation, operation.lang);
    }

    /**
     * The channel that takes this payment: known, in this currency and within its limits.
     */
    private JsonObject channel(String channelId, String currency, BigDecimal amount) {
        for (JsonElement element : standIn.seed.getAsJsonArray("channels")) {
            JsonObject channel = PaymentsStandIn.copy(element);
            if (channel.get("id").getAsString().equals(channelId)) {
                if (!channel.getAsJsonArray("currencies").toString().contains("\"" + currency + "\"")) {
                    throw new Refusal(400, "UNKNOWN_CURRENCY", "The channel takes no payments in " + currency);
                }
                String limit = standIn.outsideLimits(channel, amount, currency);
                if (limit != null) {
                    throw new Refusal(400, "APPLICATION_ERROR", limit);
                }
                return channel;
            }
        }
        throw new Refusal(400, MISSING, "Unknown channel: " + channelId);
    }

    /**
     * A field of the channel's forms: a required box must be ticked ("1"), a required value
     * given, and any value given must match the field's regex.
     */
    private static void check(Map<String, String> form, JsonObject field) {
        String name = field.get("name").getAsString();
        boolean required = "true".equals(field.get("required").getAsString());
        if ("check".equals(field.get("type").getAsString())) {
            if (required && !"1".equals(form.get(name))) {
                throw new Refusal(400, MISSING, "Not accepted: " + name);
            }
        } else if (required || (form.get(name) != null && !form.get(name).isEmpty())) {
            required(form, name, field.has("regex") ? field.get("regex").getAsString() : ".+");
        }
    }

    private static String required(Map<String, String> form, String name, String regex) {
        String value = form.get(name);
        if (value == null || value.isEmpty() || !value.matches(regex)) {
            throw new Refusal(400, MISSING, "Missing or malformed: " + name);
        }
        return value;
    }

    /**
     * A card number passes the Luhn check and its expiry month has not passed.
     */
    private static void checkCard(String number, String month, String year) {
        String digits = number == null ? "" : number.replace(" ", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        if (!digits.matches("[0-9]{12,19}") || sum % 10 != 0) {
            throw new Refusal(400, MISSING, "Not a card number: credit_card_number");
        }
        Calendar now = Calendar.getInstance();
        int expiry = 0;
        try {
            int fullYear = Integer.parseInt(year);
            int expiryMonth = Integer.parseInt(month);
            if (expiryMonth >= 1 && expiryMonth <= 12) {
                expiry = (fullYear < 100 ? 2000 + fullYear : fullYear) * 12 + expiryMonth;
            }
        } catch (RuntimeException e) {
            // malformed: refused below
        }
        if (expiry < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw new Refusal(400, MISSING, "The card has expired or its expiry is malformed: credit_card_expiration_date");
        }
    }

    /**
     * Registers a card through the page (WebViewProxy's card registration).
     */
    private JsonObject register(Map<String, String> form) {
        String merchantId = form.get("id");
        standIn.merchant(merchantId);
        standIn.currency(merchantId, form.get("currency"));
        String customerId = required(form, "credit_card_customer_id", ".+");
        checkCard(form.get("credit_card_number"), form.get("credit_card_expiration_date_month"),
                form.get("credit_card_expiration_date_year"));
        required(form, "credit_card_security_code", "[0-9]{3,4}");
        JsonObject answer = new JsonObject();
        answer.add("credit_card_info", store(form, customerId, merchantId));
        return answer;
    }

    /**
     * Keeps the card for the merchant's customer; the card info the app stores is returned.
     */
    private JsonObject store(Map<String, String> form, String customerId, String merchantId) {
        if (customerId == null || customerId.isEmpty()) {
            throw new Refusal(400, MISSING, "Missing: credit_card_customer_id");
        }
        String digits = form.get("credit_card_number").replace(" ", "");
        String id = UUID.randomUUID().toString();
        JsonObject brand = new JsonObject();
        String name = digits.startsWith("4") ? "Visa" : digits.matches("5[1-5].*|2[2-7].*") ? "Mastercard" : "Card";
        brand.addProperty("name", name);
        brand.addProperty("codename", name.toLowerCase(Locale.US));
        JsonObject info = new JsonObject();
        info.addProperty("masked_number", digits.substring(0, 4) + " **** **** " + digits.substring(digits.length() - 4));
        info.addProperty("credit_card_id", id);
        info.addProperty("unregister_url", PaymentsStandIn.ADDRESS + "/cards/" + id + "/");
        info.add("brand", brand);
        JsonObject card = PaymentsStandIn.copy(info);
        card.addProperty("customer", customerId);
        card.addProperty("merchant", merchantId);
        cards.put(id, card);
        return info;
    }

    /**
     * The card registered under this id for the merchant's customer, or null.
     */
    JsonObject card(String cardId, String customerId, String merchantId) {
        JsonObject card = cardId == null ? null : cards.get(cardId);
        if (card == null || !card.get("customer").getAsString().equals(customerId)
                || !card.get("merchant").getAsString().equals(merchantId)) {
            return null;
        }
        return card;
    }

    /**
     * The unregister call, which Retrofit sends to the root whatever the card's URL says.
     */
    Reply unregister(JsonObject request) {
        String cardId = string(request, "credit_card_id");
        if (card(cardId, string(request, "credit_card_customer_id"), string(request, "id")) == null) {
            throw new Refusal(404, "UNREGISTERED_PAYMENT_CARD", "No such card: " + cardId);
        }
        cards.remove(cardId);
        return new Reply(204, "application/json", new byte[0]);
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private JsonObject result(Operation operation, String lang) {
        JsonObject texts = standIn.texts(lang);
        String status = operation.paid ? "completed" : operation.asked ? "rejected"
                : operation.channel.equals(String.valueOf(CARD_CHANNEL)) ? "processing" : "new";
        String amount = PaymentsStandIn.money(operation.amount);
        JsonObject result = new JsonObject();
        result.addProperty("amount", amount);
        result.addProperty("currency", operation.currency);
        result.addProperty("money", amount + " " + operation.currency);
        result.addProperty("original_amount", amount);
        result.addProperty("original_currency", operation.currency);
        result.addProperty("is_exchanged", false);
        result.addProperty("status", status);
        result.addProperty("status_i18n", texts.get(status).getAsString());
        result.addProperty("type", "payment");
        result.addProperty("type_i18n", texts.get("payment").getAsString());
        result.addProperty("token", operation.token);
        result.addProperty("number", operation.number);
        result.addProperty("description", operation.description);
        result.addProperty("control", operation.control);
        result.addProperty("creation_datetime", operation.created);
        result.add("related_operations", new JsonArray());
        if (operation.cardInfo != null) {
            result.add("credit_card_info", operation.cardInfo);
        }
        return result;
    }

    /**
     * How to pay a transfer or in cash: a text with the values to use, and a resource: the
     * instruction as a page (for the bank's site), as a PDF slip, or a number to call for the
     * payment code.
     */
    private JsonObject instruction(String base, Operation operation, String mimetype) {
        JsonObject text = new JsonObject();
        text.addProperty("text", standIn.texts(operation.lang).get(mimetype).getAsString());
        JsonArray params = new JsonArray();
        for (String[] param : params(operation, mimetype.equals("tel"))) {
            JsonObject item = new JsonObject();
            item.addProperty("label", param[0]);
            item.addProperty("value", param[1]);
            params.add(item);
        }
        text.add("params", params);
        JsonObject resource = new JsonObject();
        resource.addProperty("url", mimetype.equals("tel") ? "tel:" + standIn.merchant(operation.merchantId).get("cash_phone").getAsString()
                : PaymentsStandIn.ADDRESS + base + "instruction/" + mimetype.substring(mimetype.indexOf('/') + 1) + "/" + operation.number + "/");
        resource.addProperty("mimetype", mimetype);
        JsonObject operationRef = new JsonObject();
        operationRef.addProperty("token", operation.token);
        operationRef.addProperty("number", operation.number);
        JsonObject instruction = new JsonObject();
        instruction.addProperty("api_instruction_url", PaymentsStandIn.ADDRESS + base + "payment_api/operations/status/");
        instruction.add("operation", operationRef);
        JsonArray instructions = new JsonArray();
        instructions.add(text);
        instruction.add("instruction", instructions);
        JsonArray resources = new JsonArray();
        resources.add(resource);
        instruction.add("instruction_resources", resources);
        JsonObject answer = new JsonObject();
        answer.add("payment_instruction", instruction);
        return answer;
    }

    private List<String[]> params(Operation operation, boolean code) {
        JsonObject texts = standIn.texts(operation.lang);
        JsonObject merchant = standIn.merchant(operation.merchantId);
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{texts.get("recipient").getAsString(), merchant.get("name").getAsString()});
        params.add(new String[]{texts.get("amount").getAsString(), PaymentsStandIn.money(operation.amount) + " " + operation.currency});
        if (code) {
            params.add(new String[]{texts.get("code").getAsString(), operation.number.replaceAll("[^0-9]", "")});
        } else {
            params.add(new String[]{texts.get("account").getAsString(), merchant.get("account").getAsString()});
            params.add(new String[]{texts.get("title").getAsString(), operation.number + " " + operation.control});
        }
        return params;
    }

    /**
     * The instruction of a payment as a web page ("html") or as a one-page PDF slip ("pdf").
     */
    Reply instructionDocument(String kind, String number) {
        List<String[]> params = params(operation(number), false);
        if (kind.equals("html")) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(number).append("</title></head><body><dl>");
            for (String[] param : params) {
                html.append("<dt>").append(param[0]).append("</dt><dd>").append(param[1]).append("</dd>");
            }
            return new Reply(200, "text/html; charset=utf-8", html.append("</dl></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td");
        for (String[] param : params) {
            text.append(" (").append((param[0] + ": " + param[1]).replaceAll("[^ -'*-\\[\\]-~]", "")).append(") Tj 0 -18 Td");
        }
        text.append(" ET");
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * The status of a payment: unpaid ones ("new" or "processing") turn "rejected" once asked,
     * paid ones "completed".
     */
    JsonObject status(Map<String, String> query) {
        Operation operation = operation(query.get("number"));
        if (!operation.merchantId.equals(query.get("id")) || !operation.token.equals(query.get("token"))) {
            throw new Refusal(404, "OPERATION_NOT_FOUND", "No such operation: " + query.get("number"));
        }
        operation.asked = true;
        return result(operation, query.get("lang"));
    }

    /**
     * The last operation that the payment with this control started on this channel, for this
     * amount and currency.
     */
    JsonObject token(Map<String, String> query) {
        Operation found = null;
        for (Operation operation : operations.values()) {
            if (operation.merchantId.equals(query.get("id")) && operation.control.equals(query.get("control"))
                    && operation.currency.equals(query.get("currency")) && operation.channel.equals(query.get("channel"))
                    && operation.amount.compareTo(PaymentsStandIn.amount(query.get("amount"))) == 0) {
                found = operation;
            }
        }
        if (found == null) {
            throw new Refusal(404, "OPERATION_NOT_FOUND", "No payment with control " + query.get("control"));
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", found.token);
        token.addProperty("number", found.number);
        token.addProperty("creation_datetime", found.created);
        return token;
    }

    void markPaid(String number) {
        operation(number).paid = true;
    }

    boolean paid(String control) {
        for (Operation operation : operations.values()) {
            if (operation.paid && operation.control.equals(control)) {
                return true;
            }
        }
        return false;
    }

    private Operation operation(String number) {
        Operation operation = number == null ? null : operations.get(number);
        if (operation == null) {
            throw new Refusal(404, "OPERATION_NOT_FOUND", "No such operation: " + number);
        }
        return operation;
    }
}

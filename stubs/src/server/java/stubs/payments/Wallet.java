/*
 * Part of the payments stand-in (see PaymentsStandIn): the Masterpass wallet's calls under
 * payment_api/masterpass/{merchantId}/. The wallet is a payment and sign-in service, so it is not
 * rebuilt: it keeps the wallets (by phone) and their cards from what it is sent, issues session,
 * refresh and request tokens, and records the SMS codes and one-time passwords it "sends", which a
 * test reads back through PaymentsStandIn.smsCode and oneTimePassword. A wallet's password is the
 * one its owner set at the wallet's own site (PaymentsStandIn.setWalletPassword), where the owner
 * may add cards too (PaymentsStandIn.addWalletCard). The card call carries no session token, so a
 * card goes to the wallet of the merchant's latest session.
 */
package stubs.payments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import stubs.payments.PaymentsStandIn.Refusal;
import stubs.payments.PaymentsStandIn.Reply;

final class Wallet {

    private static final String DENIED = "AUTHENTICATION_ERROR";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> wallets = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> requestTokens = new HashMap<>();
    private final Map<String, String> latestSessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneTimePasswords = new HashMap<>();
    private int cardCount;

    Reply call(String method, String merchantId, String call, Map<String, String> query, JsonObject body) {
        switch (method + " " + call) {
            case "POST token/":
                return token(merchantId, phone(body, "phone"));
            case "POST token/refresh/":
                return token(merchantId, take(refreshTokens, text(body, "refreshToken")));
            case "POST registration/init/":
                String phone = phone(body, "phone");
                smsCodes.put(phone, code());
                return token(merchantId, phone);
            case "POST registration/finalize/":
                String sent = smsCodes.get(phone(body, "phone"));
                if (sent == null || !sent.equals(text(body, "smsCode"))) {
                    throw new Refusal(400, DENIED, "Wrong SMS code.");
                }
                smsCodes.remove(phone(body, "phone"));
                createWallet(body);
                return token(merchantId, phone(body, "phone"));
            case "POST account/":
                createWallet(body);
                return Reply.json(200, new JsonObject());
            case "POST cards/":
                return Reply.json(200, addCard(wallet(sessions.get(latestSessions.get(merchantId))), body));
            case "GET cards/":
                return Reply.json(200, cards(wallet(sessions.get(query.get("session_token")))));
            case "POST cards/check/":
                return Reply.json(200, checkCard(text(body, "number")));
            case "POST login/":
                JsonObject owner = wallet(requestTokens.get(text(body, "requestToken")));
                if (!owner.has("password") || !owner.get("password").getAsString().equals(text(body, "password"))) {
                    throw new Refusal(401, DENIED, "Wrong password.");
                }
                requestTokens.remove(text(body, "requestToken"));
                return token(merchantId, owner.get("phone").getAsString());
            case "POST otp/init/":
                oneTimePasswords.put(wallet(requestTokens.get(text(body, "requestToken"))).get("phone").getAsString(), code());
                return Reply.json(200, new JsonObject());
            case "POST otp/complete/":
                String holder = wallet(requestTokens.get(text(body, "requestToken"))).get("phone").getAsString();
                if (!text(body, "password").equals(oneTimePasswords.get(holder))) {
                    throw new Refusal(401, DENIED, "Wrong one-time password.");
                }
                oneTimePasswords.remove(holder);
                requestTokens.remove(text(body, "requestToken"));
                return token(merchantId, holder);
            default:
                throw new Refusal(404, "OPERATION_NOT_FOUND", "No such wallet call: " + method + " " + call);
        }
    }

    /**
     * New session and refresh tokens for the phone; logged in when a wallet has that phone.
     */
    private Reply token(String merchantId, String phone) {
        String session = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        sessions.put(session, phone);
        refreshTokens.put(refresh, phone);
        latestSessions.put(merchantId, session);
        JsonObject token = new JsonObject();
        token.addProperty("sessionToken", session);
        token.addProperty("refreshToken", refresh);
        token.addProperty("loggedIn", wallets.containsKey(phone));
        return Reply.json(200, token);
    }

    private void createWallet(JsonObject registration) {
        String phone = phone(registration, "phone");
        if (!registration.has("acceptTos") || !registration.get("acceptTos").getAsBoolean()) {
            throw new Refusal(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "The wallet's terms are not accepted.");
        }
        JsonObject wallet = wallets.containsKey(phone) ? wallets.get(phone) : new JsonObject();
        for (String field : new String[]{"firstName", "lastName", "email"}) {
            wallet.addProperty(field, text(registration, field));
        }
        wallet.addProperty("phone", phone);
        if (!wallet.has("cards")) {
            wallet.add("cards", new JsonArray());
        }
        wallets.put(phone, wallet);
    }

    private JsonObject addCard(JsonObject wallet, JsonObject card) {
        String number = text(card, "number").replace(" ", "");
        String expire = text(card, "expire");
        if (!number.matches("[0-9]{12,19}") || !expire.matches("(0[1-9]|1[0-2])/[0-9]{2,4}")
                || !text(card, "cvc2").matches("[0-9]{3,4}")) {
            throw new Refusal(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "Malformed card number, expiry or CVC2.");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("id", String.valueOf(++cardCount));
        stored.addProperty("number", number);
        stored.addProperty("maskedNumber", "**** **** **** " + number.substring(number.length() - 4));
        wallet.getAsJsonArray("cards").add(stored);
        JsonObject response = new JsonObject();
        response.addProperty("cardId", stored.get("id").getAsString());
        return response;
    }

    private static JsonArray cards(JsonObject wallet) {
        JsonArray cards = new JsonArray();
        for (JsonElement element : wallet.getAsJsonArray("cards")) {
            JsonObject card = new JsonObject();
            card.add("id", element.getAsJsonObject().get("id"));
            card.add("maskedNumber", element.getAsJsonObject().get("maskedNumber"));
            cards.add(card);
        }
        return cards;
    }

    /**
     * A card that some wallet holds gets a request token for signing in to that wallet.
     */
    private JsonObject checkCard(String number) {
        for (JsonObject wallet : wallets.values()) {
            for (JsonElement card : wallet.getAsJsonArray("cards")) {
                if (card.getAsJsonObject().get("number").getAsString().equals(number.replace(" ", ""))) {
                    String requestToken = UUID.randomUUID().toString();
                    requestTokens.put(requestToken, wallet.get("phone").getAsString());
                    JsonObject check = new JsonObject();
                    check.addProperty("requestToken", requestToken);
                    check.addProperty("phoneNumber", wallet.get("phone").getAsString());
                    check.addProperty("cardExist", true);
                    check.addProperty("cardId", card.getAsJsonObject().get("id").getAsInt());
                    check.addProperty("strongVerification", !wallet.has("password"));
                    return check;
                }
            }
        }
        throw new Refusal(404, "OPERATION_NOT_FOUND", "No wallet holds this card.");
    }

    /**
     * A wallet payment needs a live session of a wallet that holds the chosen card.
     */
    void checkPayment(String sessionToken, String cardId) {
        for (JsonElement card : wallet(sessions.get(sessionToken)).getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(cardId)) {
                return;
            }
        }
        throw new Refusal(400, DENIED, "The wallet holds no card " + cardId);
    }

    String sentCode(String phone, boolean oneTime) {
        return (oneTime ? oneTimePasswords : smsCodes).get(phone.replace("+", ""));
    }

    void addOwnCard(String phone, JsonObject card) {
        addCard(wallet(phone.replace("+", "")), card);
    }

    void setPassword(String phone, String password) {
        wallet(phone.replace("+", "")).addProperty("password", password);
    }

    private JsonObject wallet(String phone) {
        JsonObject wallet = phone == null ? null : wallets.get(phone);
        if (wallet == null) {
            throw new Refusal(401, DENIED, "No wallet signed in.");
        }
        return wallet;
    }

    private static String take(Map<String, String> tokens, String token) {
        String phone = token == null ? null : tokens.remove(token);
        if (phone == null) {
            throw new Refusal(401, DENIED, "Unknown or used token.");
        }
        return phone;
    }

    private static String phone(JsonObject body, String field) {
        String phone = text(body, field).replace("+", "").replace(" ", "");
        if (!phone.matches("[0-9]{9,15}")) {
            throw new Refusal(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "Malformed phone number.");
        }
        return phone;
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }
}

/*
 * Stand-in for the app's backends, for tests and local runs: the account part of BackendServer.
 * Users (register, log in, confirm the phone with the SMS code it "sends", reset the password,
 * refresh, log out), device tokens, the regulations each user accepts, and the user's cars with
 * their parking (the "rails" cars/park call).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static stubs.backend.BackendServer.AUTH;
import static stubs.backend.BackendServer.BARE;
import static stubs.backend.BackendServer.GUEST_OK;
import static stubs.backend.BackendServer.UNCONFIRMED_OK;
import static stubs.backend.BackendServer.bare;
import static stubs.backend.BackendServer.bool;
import static stubs.backend.BackendServer.date;
import static stubs.backend.BackendServer.empty;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.objects;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.parseDate;
import static stubs.backend.BackendServer.str;
import static stubs.backend.BackendServer.without;

/**
 * Holds all account state in memory, for the server it is given. The constructor registers each
 * handler with that server under a method, path and flag set, then creates every seeded user with
 * the phone already confirmed.
 */
final class Accounts {
    static final class User {
        final long id;
        String email, phonePrefix, phone, firstName, lastName, smsCode;
        byte[] salt, passwordHash;
        boolean phoneConfirmed;
        /**
         * A set of regulation ids, so accepting the same regulation twice stores it once, and
         * removing an id that is not there changes nothing.
         */
        final Set<Long> acceptedRegulations = new TreeSet<>();
        /**
         * These JSON objects are handed out as they are by get-cars-list, so later edits to them
         * show up in the next list.
         */
        final List<JsonObject> cars = new ArrayList<>();
        final Map<Long, JsonObject> favourites = new LinkedHashMap<>();
        final List<JsonObject> orders = new ArrayList<>();

        User(long id) {
            this.id = id;
        }
    }

    private final BackendServer server;
    /**
     * Keyed by id in creation order, so byEmail and byPhone return the earliest matching user.
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    /**
     * Maps each token to its user. Every successful log-in or registration adds a token, so one
     * user can hold several at once.
     */
    private final Map<String, User> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Ids start at 1 and only grow. Car ids come from one counter shared by all users, so no two
     * cars anywhere share an id.
     */
    private long nextUserId = 1, nextCarId = 1;

    Accounts(BackendServer server) {
        this.server = server;
        server.route("POST", "/api/v1/login-user", 0, this::logIn);
        server.route("POST", "/api/v1/register-user", 0, this::register);
        server.route("POST", "/api/v1/confirm-phone-number", AUTH | UNCONFIRMED_OK, this::confirmPhone);
        server.route("POST", "/api/v1/mobill-reset-password", 0, this::resetPassword);
        // Refresh answers with the token already in the device header and does not issue a new
        // one.
        server.route("GET", "/api/v1/login-user/refresh", AUTH | UNCONFIRMED_OK,
                call -> ok(loginAnswer(call.user, call.header("device"))));
        server.route("POST", "/api/v1/logout-user", AUTH | UNCONFIRMED_OK, call -> {
            // Only the token in this request's device header is dropped, so the user's other
            // tokens stay valid.
            sessions.remove(call.header("device"));
            return ok(new JsonObject());
        });
        // Read before registering too (the register screen links to them).
        server.route("GET", "/api/v1/mobill-regulations", AUTH | GUEST_OK, this::regulations);
        server.route("POST", "/api/v1/mobill-regulations", AUTH, call -> decide(call, true));
        server.route("DELETE", "/api/v1/mobill-regulations", AUTH, call -> decide(call, false));
        server.route("GET", "/api/v1/cars-manager/get-cars-list", AUTH, call -> ok(call.user.cars));
        server.route("POST", "/api/v1/cars-manager/create-car", AUTH, this::createCar);
        server.route("POST", "/api/v1/cars-manager/edit-car", AUTH, this::editCar);
        server.route("DELETE", "/api/v1/cars-manager/delete-car", AUTH, this::deleteCar);
        server.route("PATCH", "/api/v1/cars/park", AUTH | BARE, this::parkCar);
        // newUser trims the email and hashes the password, so every seeded entry is expected to
        // carry both fields.
        for (JsonObject seeded : objects(server.seed, "users")) {
            newUser(seeded).phoneConfirmed = true;
        }
    }

    // ---- Sessions and look-ups ----

    /** The user of a device token; an unconfirmed phone's token only where allowed. */
    User session(String token, boolean unconfirmedAllowed) {
        // A null token returns null without a look-up, and an unknown token also gives null from
        // the map.
        User user = token == null ? null : sessions.get(token);
        // For example, a user who logged in but has not yet confirmed the phone gets null from
        // session(token, false) and the user from session(token, true).
        return user != null && (user.phoneConfirmed || unconfirmedAllowed) ? user : null;
    }

    int sessionCount(String email) {
        int count = 0;
        // Counts open tokens, not users. One user logged in on two devices counts 2. The email
        // match ignores case.
        for (User user : sessions.values()) if (user.email.equalsIgnoreCase(email)) count++;
        return count;
    }

    User byEmail(String email) {
        // The query is trimmed and compared ignoring case.
        for (User user : users.values()) if (user.email.equalsIgnoreCase(String.valueOf(email).trim())) return user;
        return null;
    }

    /** By the phone's digits, with or without the prefix. */
    User byPhone(String phone) {
        // Both the query and the stored values are digits only. With stored prefix "48" and phone
        // "600100200", both "+48 600-100-200" (digits "48600100200") and "600 100 200" find the
        // user.
        String digits = digits(phone);
        for (User user : users.values()) {
            // A query with no digits never matches, even a user whose stored phone is empty.
            if (!digits.isEmpty() && (digits.equals(user.phonePrefix + user.phone) || digits.equals(user.phone))) return user;
        }
        return null;
    }

    private String newSession(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        // Formatter prints a Byte as its 8-bit value, so -1 gives "ff". The 16 bytes become a
        // 32-character lowercase hex token.
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), user);
        return token.toString();
    }

    // ---- Account calls ----

    private BackendServer.Reply logIn(BackendServer.Call call) {
        JsonObject sent = call.object("user");
        String password = str(sent, "password");
        // An empty email switches the look-up to the phone, built from the prefix and number
        // digits joined together.
        User user = empty(str(sent, "email")) ? byPhone(digits(str(sent, "phone_prefix")) + digits(str(sent, "phone")))
                : byEmail(str(sent, "email"));
        // An unknown user, a missing password and a wrong password all get the same code 13. The
        // check hashes the given password with the stored salt and compares the bytes.
        if (user == null || password == null || !Arrays.equals(user.passwordHash, hash(password, user.salt))) {
            return fail(13, "Nieprawidłowy login lub hasło");
        }
        // An unconfirmed user still gets a token here, and the code is printed again.
        if (!user.phoneConfirmed) sendSms(user);
        return ok(loginAnswer(user, newSession(user)));
    }

    private BackendServer.Reply register(BackendServer.Call call) {
        JsonObject sent = call.object("user");
        // String.valueOf turns a missing field into "null". That text then fails the email
        // pattern, and for the password the 6-character minimum.
        String email = String.valueOf(str(sent, "email")).trim();
        String prefix = digits(str(sent, "phone_prefix")), phone = digits(str(sent, "phone"));
        String password = String.valueOf(str(sent, "password"));
        if (email.length() > 100) return fail(21, "Adres e-mail jest za długi");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(3, "Nieprawidłowy adres e-mail");
        // The checks run in this order and the first failure is returned. A duplicate address
        // longer than 100 characters therefore gets 21, not 11.
        if (byEmail(email) != null) return fail(11, "Konto z tym adresem e-mail już istnieje");
        if (!prefix.matches("\\d{1,4}")) return fail(16, "Nieprawidłowy numer kierunkowy");
        if (!phone.matches("\\d{6,15}")) return fail(17, "Nieprawidłowy numer telefonu");
        if (byPhone(prefix + phone) != null) return fail(14, "Konto z tym numerem telefonu już istnieje");
        if (password.length() < 6) return fail(18, "Hasło musi mieć minimum 6 znaków");
        if (password.length() > 64) return fail(19, "Hasło może mieć najwyżej 64 znaki");
        // newUser reads the raw request again and trims or strips to digits in the same way, so
        // what is stored matches what was checked.
        User user = newUser(sent);
        sendSms(user);
        // Besides the usual answer, the reply carries a message naming the number the code was
        // "sent" to.
        return new BackendServer.Reply(200, obj("status", 0, "data", loginAnswer(user, newSession(user)),
                "message", "Kod potwierdzający wysłaliśmy SMS-em na numer +" + prefix + " " + phone));
    }

    private User newUser(JsonObject sent) {
        User user = new User(nextUserId++);
        user.email = str(sent, "email").trim();
        user.phonePrefix = digits(str(sent, "phone_prefix"));
        user.phone = digits(str(sent, "phone"));
        user.firstName = str(sent, "first_name");
        user.lastName = str(sent, "last_name");
        user.salt = new byte[16];
        // Each user gets a fresh 16-byte salt, so equal passwords give different hashes.
        random.nextBytes(user.salt);
        user.passwordHash = hash(str(sent, "password"), user.salt);
        // Zero-padded to six digits: a draw of 4217 gives "004217".
        user.smsCode = String.format("%06d", random.nextInt(1000000));
        users.put(user.id, user);
        return user;
    }

    private void sendSms(User user) {
        // Nothing is sent. The code only appears on standard output, which is where a tester reads
        // it.
        System.out.println("[backend stand-in] SMS to +" + user.phonePrefix + user.phone + ": code " + user.smsCode);
    }

    private BackendServer.Reply confirmPhone(BackendServer.Call call) {
        // A missing user_id reads as -1, which matches no user because ids start at 1.
        if (num(call.body, "user_id", -1) != call.user.id) return fail(99, "Kod dotyczy innego użytkownika");
        // The sent code is trimmed. A missing code becomes "null" and can never equal the six
        // digits.
        if (!call.user.smsCode.equals(String.valueOf(str(call.body, "confirm_code")).trim())) {
            return fail(15, "Nieprawidłowy kod potwierdzający");
        }
        call.user.phoneConfirmed = true;
        return ok(new JsonObject());
    }

    private BackendServer.Reply resetPassword(BackendServer.Call call) {
        // A missing action counts as 1; any other value fails with 99.
        if (num(call.body, "action", 1) != 1) return fail(99, "Nieznana akcja");
        User user = byEmail(str(call.body, "email"));
        if (user == null) return fail(3, "Nie ma konta z tym adresem e-mail");
        // No link exists: the reset is only printed, and the password stays as it was.
        System.out.println("[backend stand-in] password reset link sent to " + user.email);
        return ok(new JsonObject());
    }

    private JsonObject loginAnswer(User user, String token) {
        // need_to_confirm_phone_number is the inverse of is_phone_confirmed.
        // needed_regulations_to_confirm is a count, not a list.
        return obj("auth_token", obj("device", token),
                "user", obj("id", user.id, "phone_prefix", user.phonePrefix, "phone", user.phone, "email", user.email,
                        "first_name", user.firstName, "last_name", user.lastName, "is_phone_confirmed", user.phoneConfirmed),
                "client_config", server.planner.clientConfig(),
                "need_to_confirm_phone_number", !user.phoneConfirmed,
                "needed_regulations_to_confirm", neededRegulations(user));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA256, 10000 iterations and a 256-bit key, giving 32 bytes to
            // store and compare.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // A platform without this algorithm turns every hash call into an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    private static String digits(String text) {
        // Null gives "", and every non-digit is removed: "+48 (600)" becomes "48600".
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    // ---- Regulations ----

    private int neededRegulations(User user) {
        int count = 0;
        // The seed is read on every call. Optional regulations never count, and a required one
        // stops counting once its id is accepted.
        for (JsonObject regulation : objects(server.seed, "regulations")) {
            if (bool(regulation, "is_required") && !user.acceptedRegulations.contains(num(regulation, "id", 0))) count++;
        }
        return count;
    }

    private JsonObject regulation(String id) {
        for (JsonObject regulation : objects(server.seed, "regulations")) {
            // Matches the query's text against the regulation id read as a string.
            if (str(regulation, "id").equals(id)) return regulation;
        }
        return null;
    }

    private JsonObject regulationFor(JsonObject regulation, User user) {
        JsonObject answer = without(regulation, "valid_from");
        // valid_from is removed and then written back after a parse and format round trip, so it
        // leaves in this server's date format.
        answer.addProperty("valid_from", date(parseDate(str(regulation, "valid_from"))));
        // With no user, as for a guest, every regulation shows as not confirmed.
        answer.addProperty("is_confirmed", user != null && user.acceptedRegulations.contains(num(regulation, "id", 0)));
        return answer;
    }

    private BackendServer.Reply regulations(BackendServer.Call call) {
        // Without regulation_id the whole list is returned; with one, only that regulation, or 41.
        String id = call.query.get("regulation_id");
        if (id == null) {
            JsonArray list = new JsonArray();
            for (JsonObject regulation : objects(server.seed, "regulations")) list.add(regulationFor(regulation, call.user));
            return ok(list);
        }
        JsonObject regulation = regulation(id);
        return regulation == null ? fail(41, "Nie ma takiego regulaminu") : ok(regulationFor(regulation, call.user));
    }

    private BackendServer.Reply decide(BackendServer.Call call, boolean accepted) {
        // A missing regulation_id becomes "null", which finds no regulation and ends in 41.
        JsonObject regulation = regulation(String.valueOf(call.query.get("regulation_id")));
        if (regulation == null) return fail(41, "Nie ma takiego regulaminu");
        if (accepted) {
            call.user.acceptedRegulations.add(num(regulation, "id", 0));
        } else {
            call.user.acceptedRegulations.remove(num(regulation, "id", 0));
        }
        return ok(new JsonObject());
    }

    // ---- Cars ----

    private JsonObject car(User user, long id) {
        // Looks only at this user's cars, so another user's car id gives null and the callers
        // answer 40.
        for (JsonObject car : user.cars) if (num(car, "id", -1) == id) return car;
        return null;
    }

    private BackendServer.Reply createCar(BackendServer.Call call) {
        JsonObject sent = call.object("car");
        if (empty(str(sent, "name")) || empty(str(sent, "registration_number"))) {
            return fail(99, "Podaj nazwę i numer rejestracyjny");
        }
        Date now = new Date();
        // created_at and updated_at share one instant, and a new car starts with parking_type 0.
        JsonObject car = obj("id", nextCarId++, "name", str(sent, "name").trim(),
                "registration_number", str(sent, "registration_number").trim(),
                "created_at", now, "updated_at", now, "parking_type", 0);
        call.user.cars.add(car);
        return ok(car);
    }

    private BackendServer.Reply editCar(BackendServer.Call call) {
        JsonObject sent = call.object("car");
        JsonObject car = car(call.user, num(sent, "id", -1));
        if (car == null) return fail(40, "Nie ma takiego samochodu");
        if (empty(str(sent, "name")) || empty(str(sent, "registration_number"))) {
            return fail(99, "Podaj nazwę i numer rejestracyjny");
        }
        // Only the name, registration number and updated_at change; parking fields stay as they
        // were.
        car.addProperty("name", str(sent, "name").trim());
        car.addProperty("registration_number", str(sent, "registration_number").trim());
        car.addProperty("updated_at", date(new Date()));
        return ok(new JsonObject());
    }

    private BackendServer.Reply deleteCar(BackendServer.Call call) {
        long id = num(call.object("car"), "id", -1);
        for (Iterator<JsonObject> cars = call.user.cars.iterator(); cars.hasNext(); ) {
            if (num(cars.next(), "id", -1) == id) {
                // Removing through the iterator is what allows deleting inside the loop. Only the
                // first car with the id is removed.
                cars.remove();
                return ok(new JsonObject());
            }
        }
        return fail(40, "Nie ma takiego samochodu");
    }

    /** Bare answer: 200 with {} when parked (an end of Date(0) stops the parking), 404 for no such car. */
    private BackendServer.Reply parkCar(BackendServer.Call call) {
        JsonObject sent = call.object("car");
        JsonObject car = car(call.user, num(sent, "id", -1));
        if (car == null) return bare(404, new JsonObject());
        // parking_end is parsed once, so the same value is both stored and tested below.
        Date end = parseDate(str(sent, "parking_end"));
        car.addProperty("parking_start", date(parseDate(str(sent, "parking_start"))));
        car.addProperty("parking_end", date(end));
        // An end of exactly Date(0) forces type 0 whatever type was sent. A missing end keeps the
        // sent type. For example, parking_end at the epoch with parking_type 2 stores 0.
        car.addProperty("parking_type", end != null && end.getTime() == 0 ? 0 : num(sent, "parking_type", 0));
        car.addProperty("parking_zone", str(sent, "parking_zone"));
        car.addProperty("updated_at", date(new Date()));
        return bare(200, new JsonObject());
    }
}

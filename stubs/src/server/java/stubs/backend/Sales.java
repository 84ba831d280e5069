/*
 * Stand-in for the app's backends, for tests and local runs: the points-of-sale and orders part
 * ("php") of BackendServer. Companies with their points of sale and products come from the seed;
 * a point of sale is found by beacon (major = company id, minor = its identifier), by its
 * description, as a private one, or by distance (GIS). Orders are priced here from the product,
 * variant, quantity and picked extras; one that needs a payment is paid (status 2) once the payments
 * stand-in holds a paid payment for it (its control is the order id), as the service would tell.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.payments.PaymentsStandIn;

import static stubs.backend.BackendServer.AUTH;
import static stubs.backend.BackendServer.BARE;
import static stubs.backend.BackendServer.bare;
import static stubs.backend.BackendServer.bool;
import static stubs.backend.BackendServer.dbl;
import static stubs.backend.BackendServer.empty;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.objects;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.str;
import static stubs.backend.BackendServer.without;

final class Sales {
    private static final String NO_POS = "Nie znaleziono miejsca sprzedaży";
    private static final String POS_LOCKED = "Ten punkt sprzedaży obsługuje teraz innego klienta";
    private static final Pattern PRICE_TAG = Pattern.compile("([+-])(\\d+)(%?)");

    private final BackendServer server;
    private long nextOrderId = 1;

    Sales(BackendServer server) {
        this.server = server;
        server.route("GET", "/api/v1/get_companies\\.php", AUTH, call -> {
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject company : objects(server.seed, "companies")) companies.add(publicCompany(company));
            return ok(companies);
        });
        server.route("GET", "/api/v1/check_pos\\.php", AUTH, this::checkPointOfSale);
        server.route("POST", "/api/v1/all_points_of_sale\\.php", AUTH, this::pointsOfSale);
        server.route("POST", "/api/v1/orders\\.php", AUTH, this::order);
        server.route("GET", "/api/v1/get_orders\\.php", AUTH, call -> {
            List<JsonObject> ended = new ArrayList<>();
            for (JsonObject order : settle(call.user.orders)) if (!active(order)) ended.add(order);
            return ok(ended);
        });
        server.route("POST", "/api/v1/get_active_orders_by_id\\.php", AUTH, this::activeOrders);
        server.route("POST", "/api/v1/order_for_mobillon/?", AUTH | BARE, this::topUp);
    }

    // ---- Look-ups in the seed ----

    private JsonObject company(long id) {
        for (JsonObject company : objects(server.seed, "companies")) if (num(company, "id", -1) == id) return company;
        return null;
    }

    private static JsonObject pointOfSale(JsonObject company, long identifier) {
        for (JsonObject pos : objects(company, "points_of_sale")) if (num(pos, "identifier", -1) == identifier) return pos;
        return null;
    }

    private static JsonObject publicCompany(JsonObject company) {
        return without(company, "points_of_sale", "products", "regulation_id");
    }

    /** The point of sale's products (all of the company's), variants without their validity. */
    private static JsonArray products(JsonObject company) {
        JsonArray products = new JsonArray();
        for (JsonObject product : objects(company, "products")) {
            JsonArray variants = new JsonArray();
            for (JsonObject variant : objects(product, "variants")) variants.add(without(variant, "valid_minutes"));
            JsonObject copy = without(product, "variants");
            copy.add("variants", variants);
            products.add(copy);
        }
        return products;
    }

    private static JsonObject entry(JsonObject company, JsonObject pos) {
        return obj("point_of_sale", without(pos, "lat", "lng", "radius", "private", "locked", "default"),
                "company", publicCompany(company), "products", products(company), "default", pos.get("default"),
                "major", num(company, "id", 0), "minor", num(pos, "identifier", 0));
    }

    // ---- Points of sale ----

    private BackendServer.Reply checkPointOfSale(BackendServer.Call call) {
        JsonObject company = company(Long.parseLong(call.query.get("company_id")));
        JsonObject pos = company == null ? null : pointOfSale(company, Long.parseLong(call.query.get("identifier")));
        if (pos == null) return fail(5, NO_POS, obj("message", NO_POS));
        if (bool(pos, "locked")) return fail(7, POS_LOCKED, obj("message", POS_LOCKED));
        return ok(obj("message", str(pos, "pos_name") + " czeka na zamówienie"));
    }

    private BackendServer.Reply pointsOfSale(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        List<JsonObject> beacons = objects(call.body, "beacons");
        for (JsonObject beacon : beacons) {
            long major = num(beacon, "major", 0), minor = num(beacon, "minor", 0);
            JsonObject company = company(major);
            JsonObject match = null;
            for (JsonObject pos : objects(company, "points_of_sale")) {
                boolean byDescription = bool(beacon, "search_by_description");
                if (byDescription ? String.valueOf(str(beacon, "description")).trim().equalsIgnoreCase(str(pos, "description"))
                        : num(pos, "identifier", -1) == minor) {
                    match = pos;
                }
            }
            found.add(match == null ? obj("major", major, "minor", minor) : entry(company, match));
        }
        boolean privateOnes = bool(call.body, "private");
        JsonElement gis = call.body.get("gis");
        JsonObject here = gis != null && gis.isJsonObject() ? gis.getAsJsonObject() : null;
        for (JsonObject company : objects(server.seed, "companies")) {
            for (JsonObject pos : objects(company, "points_of_sale")) {
                boolean near = here != null && pos.has("lat") && TripPlanner.meters(dbl(here, "lat"), dbl(here, "lng"),
                        dbl(pos, "lat"), dbl(pos, "lng")) <= dbl(pos, "radius") + dbl(here, "acc");
                if (near || (privateOnes && bool(pos, "private"))) found.add(entry(company, pos));
            }
        }
        return ok(obj("is_pos_private", privateOnes, "is_pos_gis", here != null, "isPosBeacons", !beacons.isEmpty(),
                "pos_wrapper_array", found));
    }

    // ---- Orders ----

    private BackendServer.Reply order(BackendServer.Call call) {
        JsonObject sent = call.object("order");
        Accounts.User user = call.user;
        JsonObject company = company(num(sent, "company_id", -1));
        if (company == null) return fail(5, NO_POS);
        long regulationId = num(company, "regulation_id", 0);
        if (regulationId > 0 && !user.acceptedRegulations.contains(regulationId)) {
            return fail(10, "Zaakceptuj regulamin: " + str(company, "name"),
                    obj("reg_company_id", regulationId, "company_id", num(company, "id", 0)));
        }
        JsonObject pos = pointOfSale(company, num(sent, "pos_identifier", -1));
        if (pos == null) return fail(5, NO_POS);
        if (bool(pos, "locked")) return fail(7, POS_LOCKED);
        JsonObject product = null, variant = null;
        for (JsonObject candidate : objects(company, "products")) {
            if (candidate.get("id").getAsString().equals(str(sent, "product_id"))) product = candidate;
        }
        if (product == null) return fail(6, "Tego produktu nie ma w tym punkcie sprzedaży");
        for (JsonObject candidate : objects(product, "variants")) {
            if (candidate.get("identifier").getAsString().equals(str(sent, "variant_identifier"))) variant = candidate;
        }
        if (variant == null) return fail(99, "Nie ma takiego wariantu");
        long quantity = num(sent, "quantity", 1), max = num(variant, "max", 0);
        if (quantity < 1 || (max > 0 && quantity > max)) return fail(99, "Nieprawidłowa liczba sztuk");
        if (bool(variant, "phone") && empty(str(sent, "phone_number"))) return fail(17, "Podaj numer telefonu");
        if (bool(variant, "mob_name_req") && (empty(str(sent, "user_first_name")) || empty(str(sent, "user_last_name")))) {
            return fail(99, "Podaj imię i nazwisko");
        }
        if (bool(variant, "mob_id_document_req") && empty(str(sent, "user_document"))) return fail(99, "Podaj numer dokumentu");

        // The first item gets every picked option's price change, each further one only those
        // marked to multiply by the number of items.
        long first = num(variant, "price", 0), each = first;
        for (JsonObject picked : objects(sent, "extras")) {
            for (Entry<String, JsonElement> choice : picked.entrySet()) {
                JsonObject option = option(variant, choice.getKey(), choice.getValue().getAsString());
                if (option == null) continue;
                first = modifyPrice(first, str(option, "price_modify"));
                if (bool(option, "multiply_by_number_of_items")) each = modifyPrice(each, str(option, "price_modify"));
            }
        }
        long total = Math.max(0, first + each * (quantity - 1));

        Date now = new Date();
        long id = nextOrderId++;
        Date validTo = new Date(now.getTime() + num(variant, "valid_minutes", 1440) * 60000);
        JsonObject order = obj("id", id, "status", total > 0 ? 0 : 2, "payment_needed", total > 0,
                "total_amount", total, "mobillon_price", total, "reverse", bool(variant, "reverse"),
                "company_id", num(company, "id", 0), "company_name", str(company, "name"), "avatar", "",
                "pos_identifier", str(pos, "identifier"), "foreign_description", str(pos, "pos_name"),
                "product_name", str(product, "name"), "product_data", str(product, "product_data"),
                "variant_identifier", str(variant, "identifier"), "variant_name", str(variant, "name"),
                "quantity", String.valueOf(quantity), "user_id", String.valueOf(user.id),
                "description", str(product, "name") + " - " + str(variant, "name") + " x" + quantity,
                "qr_code", qrCode(id, user.id, validTo), "valid_to", validTo, "created_at", now, "updated_at", now,
                "phone_number", str(sent, "phone_number"), "extras", sent.get("extras"));
        user.orders.add(0, order);
        return ok(order);
    }

    /** The option of the variant's field name that has the picked value, if the field has options. */
    private static JsonObject option(JsonObject variant, String field, String value) {
        for (JsonObject extra : objects(variant, "additional_fields")) {
            if (!field.equals(str(extra, "name"))) continue;
            for (JsonObject option : objects(extra, "options")) if (value.equals(str(option, "value"))) return option;
        }
        return null;
    }

    /** A price tag "+500" or "-1000" adds or takes grosze; "+20%" or "-10%" a share of the price. */
    static long modifyPrice(long price, String tag) {
        Matcher matcher = PRICE_TAG.matcher(tag == null ? "" : tag);
        if (!matcher.matches()) return price;
        long value = Long.parseLong(matcher.group(2));
        long change = matcher.group(3).isEmpty() ? value : price * value / 100;
        return matcher.group(1).equals("+") ? price + change : price - change;
    }

    private static String qrCode(long orderId, long userId, Date validTo) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((orderId + "|" + userId + "|" + validTo.getTime()).getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder("MOBILL-" + orderId + "-");
            for (int i = 0; i < 6; i++) code.append(String.format("%02X", digest[i]));
            return code.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The orders, each one whose payment has been paid since then marked paid (status 2). */
    private static List<JsonObject> settle(List<JsonObject> orders) {
        for (JsonObject order : orders) {
            if (num(order, "status", 0) == 0 && PaymentsStandIn.paid(str(order, "id"))) order.addProperty("status", 2);
        }
        return orders;
    }

    /** An order that is not refused and still valid; get_orders.php lists the others. */
    private static boolean active(JsonObject order) {
        return num(order, "status", 0) != 3 && BackendServer.parseDate(str(order, "valid_to")).after(new Date());
    }

    /** The user's orders among the given ids that are still active. */
    private BackendServer.Reply activeOrders(BackendServer.Call call) {
        Set<Long> ids = new HashSet<>();
        JsonElement sent = call.body.get("ids");
        if (sent != null && sent.isJsonArray()) for (JsonElement id : sent.getAsJsonArray()) ids.add(id.getAsLong());
        List<JsonObject> active = new ArrayList<>();
        for (JsonObject order : settle(call.user.orders)) {
            if (ids.contains(num(order, "id", -1)) && active(order)) active.add(order);
        }
        return ok(active);
    }

    /** Account top-up (createOrderForMobillon): bare {order_id, total_amount, description}. */
    private BackendServer.Reply topUp(BackendServer.Call call) {
        JsonObject sent = call.object("order");
        double amount = empty(str(sent, "total_amount")) ? 0 : Double.parseDouble(str(sent, "total_amount").replace(',', '.'));
        if (amount <= 0) return bare(400, new JsonObject());
        return bare(200, obj("order_id", nextOrderId++, "total_amount", amount, "description", str(sent, "description")));
    }
}

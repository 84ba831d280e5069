/*
 * Stand-in for the app's backends, for tests and local runs: the cultural events part of
 * BackendServer. Its events, offers, categories, tags and languages come from the seed (offer
 * days count from today); get-events pages through them by category and language, and each
 * user's favourites (an offer on a chosen date) make the events calendar.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static stubs.backend.BackendServer.AUTH;
import static stubs.backend.BackendServer.day;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.objects;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.parseDate;
import static stubs.backend.BackendServer.str;
import static stubs.backend.BackendServer.without;

final class Events {
    private static final String NO_EVENT = "Nie ma takiego wydarzenia";

    private final JsonObject data;
    private long nextFavouriteId = 1;

    Events(BackendServer server) {
        data = server.seed.getAsJsonObject("events");
        server.route("GET", "/api/v1/get-events", AUTH, this::page);
        server.route("GET", "/api/v1/get-events-taxonomies", AUTH, call -> {
            String language = language(call.query.get("lang_id"));
            return ok(obj("categories", taxonomy("categories", null, language), "tags", taxonomy("tags", null, language),
                    "languages", data.get("languages"), "taxonomies_language", languageEntry(language)));
        });
        server.route("POST", "/api/v1/events-calendar", AUTH, this::addFavourite);
        server.route("DELETE", "/api/v1/events-calendar", AUTH, call -> {
            JsonObject removed = call.user.favourites.remove(num(call.body, "offer_id", -1));
            return removed == null ? fail(20, NO_EVENT) : ok(removed);
        });
        server.route("GET", "/api/v2/events-calendar", AUTH, this::calendar);
    }

    /** The language code for a lang_id, the first language's when none or an unknown one is asked. */
    private String language(String id) {
        for (JsonObject language : objects(data, "languages")) {
            if (str(language, "id").equals(id)) return str(language, "code");
        }
        return str(objects(data, "languages").get(0), "code");
    }

    private JsonObject languageEntry(String code) {
        for (JsonObject language : objects(data, "languages")) if (str(language, "code").equals(code)) return language;
        return null;
    }

    /** Categories or tags as {id, name} in the language; only the given ids unless ids is null. */
    private List<JsonObject> taxonomy(String kind, JsonArray ids, String language) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : objects(data, kind)) {
            if (ids == null || ids.contains(item.get("id"))) list.add(obj("id", num(item, "id", 0), "name", str(item, language)));
        }
        return list;
    }

    private BackendServer.Reply page(BackendServer.Call call) {
        String language = call.query.get("lang_id") == null ? null : language(call.query.get("lang_id"));
        String category = call.query.get("category_id");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject event : objects(data, "list")) {
            boolean inCategory = category == null || event.getAsJsonArray("categories").contains(new JsonPrimitive(Long.parseLong(category)));
            if ((language == null || language.equals(str(event, "lang"))) && inCategory) matching.add(event);
        }
        int size = (int) num(data, "page_size", 10);
        int page = Math.max(1, call.query.get("page") == null ? 1 : Integer.parseInt(call.query.get("page")));
        int pages = Math.max(1, (matching.size() + size - 1) / size);
        List<JsonObject> events = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            events.add(eventFor(matching.get(i), call.user, false, null, null));
        }
        return ok(obj("page", page, "page_size", size, "list_size", matching.size(),
                "has_previous", page > 1, "has_next", page < pages,
                "previous", page > 1 ? pageLink(call, page - 1) : null, "next", page < pages ? pageLink(call, page + 1) : null,
                "events", events));
    }

    private static String pageLink(BackendServer.Call call, int page) {
        StringBuilder link = new StringBuilder("http://" + call.host + call.path + "?page=" + page);
        for (String key : new String[]{"category_id", "lang_id"}) {
            if (call.query.get(key) != null) link.append('&').append(key).append('=').append(call.query.get(key));
        }
        return link.toString();
    }

    /**
     * The event as the app reads it, for the user: all its offers, or only those that the user
     * keeps as favourites on a day from..to (null ends are open); null when no offer is left.
     */
    private JsonObject eventFor(JsonObject event, Accounts.User user, boolean favouritesOnly, Date from, Date to) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject offer : objects(event, "offers")) {
            JsonObject favourite = user.favourites.get(num(offer, "id", 0));
            Date chosen = favourite == null ? null : parseDate(str(favourite, "date"));
            boolean inRange = chosen != null && (from == null || day(chosen) >= day(from)) && (to == null || day(chosen) <= day(to));
            if (favouritesOnly && !inRange) continue;
            Calendar start = at(offer, 0, "from"), end = at(offer, (int) num(offer, "days", 1) - 1, "to");
            JsonObject answer = without(offer, "day", "days", "from", "to");
            answer.addProperty("date_start", BackendServer.date(start.getTime()));
            answer.addProperty("date_end", BackendServer.date(end.getTime()));
            answer.addProperty("local_date_start", String.format("%tF", start));
            answer.addProperty("local_time_start", String.format("%tR", start));
            answer.addProperty("local_date_end", String.format("%tF", end));
            answer.addProperty("local_time_end", String.format("%tR", end));
            answer.addProperty("is_favourite", favourite != null);
            if (chosen != null) answer.addProperty("favourite_date", BackendServer.date(chosen));
            offers.add(answer);
        }
        if (offers.isEmpty() && favouritesOnly) return null;
        String language = str(event, "lang");
        return obj("id", num(event, "id", 0), "title", str(event, "title"), "description", str(event, "description"),
                "page_link", str(event, "page_link"), "image_thumbnail", str(event, "image_thumbnail"), "offers", offers,
                "categories", taxonomy("categories", event.getAsJsonArray("categories"), language),
                "tags", taxonomy("tags", event.getAsJsonArray("tags"), language));
    }

    /** The offer's first day plus extra days, at its "HH:mm" time under key. */
    private static Calendar at(JsonObject offer, int extraDays, String key) {
        Calendar time = BackendServer.today((int) num(offer, "day", 0) + extraDays);
        String[] hourMinute = str(offer, key).split(":");
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        time.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        return time;
    }

    private BackendServer.Reply addFavourite(BackendServer.Call call) {
        long offerId = num(call.body, "offer_id", -1);
        Date date = parseDate(str(call.body, "date"));
        for (JsonObject event : objects(data, "list")) {
            for (JsonObject offer : objects(event, "offers")) {
                if (num(offer, "id", 0) != offerId) continue;
                int first = day(at(offer, 0, "from").getTime()), last = day(at(offer, (int) num(offer, "days", 1) - 1, "to").getTime());
                if (date == null || day(date) < first || day(date) > last) {
                    return fail(99, "Wybierz dzień, w którym odbywa się wydarzenie");
                }
                JsonObject favourite = obj("id", nextFavouriteId++, "offer_id", offerId, "event_id", num(event, "id", 0), "date", date);
                call.user.favourites.put(offerId, favourite);
                return ok(favourite);
            }
        }
        return fail(20, NO_EVENT);
    }

    /** The v2 calendar: the user's favourites on days from..to (either may be left out). */
    private BackendServer.Reply calendar(BackendServer.Call call) {
        Date from = parseDate(call.query.get("from")), to = parseDate(call.query.get("to"));
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : objects(data, "list")) {
            JsonObject answer = eventFor(event, call.user, true, from, to);
            if (answer != null) events.add(answer);
        }
        return ok(events);
    }
}

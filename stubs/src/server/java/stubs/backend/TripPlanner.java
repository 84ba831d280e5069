/*
 * Stand-in for the app's backends, for tests and local runs: the geocoding ("winix otp") and trip
 * planner (OpenTripPlanner-like) part of BackendServer. Geocoding searches the seed's places by
 * the typed words. The planner works on the seed's small line network: each line runs both ways
 * on the service of the day (the seed's calendar, within its date window); walking, cycling and
 * car legs come from the straight-line distance and a speed, transit legs from the timetable
 * (direct or with one change, walking weighed by walkReluctance); every leg's geometry is a
 * Google-encoded polyline.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.bare;
import static stubs.backend.BackendServer.bool;
import static stubs.backend.BackendServer.dbl;
import static stubs.backend.BackendServer.num;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.objects;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.str;
import static stubs.backend.BackendServer.today;

/**
 * Answers geocoding and OpenTripPlanner-style plan and index requests from the seed's small
 * network, with much less than OTP does. Stop times come only from fixed minute offsets per line.
 * Street legs are a straight line scaled by 1.3 at a fixed speed, with a two-point geometry, where
 * OTP routes along a real street network. Transit plans take at most one change, made at the same
 * stop. Of the plan query only fromPlace, toPlace, date, time, arriveBy, mode, numItineraries and
 * walkReluctance are read, so parameters such as maxWalkDistance or wheelchair have no effect.
 */
final class TripPlanner {
    /** Speeds in m/s; streets are taken as 1.3 times the straight line. */
    private static final double WALK = 1.33, BICYCLE = 4.2, CAR = 8.3, DETOUR = 1.3;
    /**
     * Fixed cap on each walk to or from a stop, measured after the 1.3 detour factor; a
     * maxWalkDistance in the request does not change it, unlike OTP.
     */
    private static final double MAX_WALK_METERS = 1500;
    private static final long TRANSFER_MILLIS = 120000;

    private static final class Stop {
        final String id, name;
        final double[] point;

        Stop(JsonObject stop) {
            id = str(stop, "id");
            name = str(stop, "name");
            point = new double[]{dbl(stop, "lat"), dbl(stop, "lon")};
        }
    }

    /** One direction of a line: its stops, the seconds from the first stop, its trips by start. */
    private static final class Pattern {
        final JsonObject line;
        final List<Stop> stops = new ArrayList<>();
        final List<Integer> offsets = new ArrayList<>();
        final List<Trip> trips = new ArrayList<>();

        Pattern(JsonObject line) {
            this.line = line;
        }

        String headsign() {
            return stops.get(stops.size() - 1).name;
        }
    }

    private static final class Trip {
        final String id, serviceId;
        final Pattern pattern;
        final int start;

        Trip(String id, String serviceId, Pattern pattern, int start) {
            this.id = id;
            this.serviceId = serviceId;
            this.pattern = pattern;
            this.start = start;
        }

        int secondsAt(int index) {
            return start + pattern.offsets.get(index);
        }

        long at(int index, long dayStart) {
            return dayStart + secondsAt(index) * 1000L;
        }
    }

    private static final class Ride {
        final Trip trip;
        final int board, alight;

        Ride(Trip trip, int board, int alight) {
            this.trip = trip;
            this.board = board;
            this.alight = alight;
        }
    }

    private final JsonObject transit;
    private final List<JsonObject> places;
    private final Map<String, Stop> stops = new LinkedHashMap<>();
    private final List<Pattern> patterns = new ArrayList<>();
    private final Map<String, Trip> trips = new LinkedHashMap<>();

    TripPlanner(BackendServer server) {
        transit = server.seed.getAsJsonObject("transit");
        places = objects(server.seed, "places");
        for (JsonObject stop : objects(transit, "stops")) stops.put(str(stop, "id"), new Stop(stop));
        for (JsonObject line : objects(transit, "lines")) {
            JsonArray ids = line.getAsJsonArray("stops"), minutes = line.getAsJsonArray("minutes");
            int last = ids.size() - 1, total = minutes.get(last).getAsInt();
            for (int direction = 0; direction < 2; direction++) {
                Pattern pattern = new Pattern(line);
                for (int i = 0; i <= last; i++) {
                    int k = direction == 0 ? i : last - i;
                    pattern.stops.add(stops.get(ids.get(k).getAsString()));
                    pattern.offsets.add(60 * (direction == 0 ? minutes.get(k).getAsInt() : total - minutes.get(k).getAsInt()));
                }
                patterns.add(pattern);
                for (Entry<String, JsonElement> service : transit.getAsJsonObject("service").entrySet()) {
                    JsonArray span = service.getValue().getAsJsonArray();
                    for (int start = seconds(span.get(0).getAsString()); start <= seconds(span.get(1).getAsString());
                         start += 60 * span.get(2).getAsInt()) {
                        String id = String.format("%s:%d:%s:%02d%02d", str(line, "id"), direction,
                                service.getKey().replace(':', '-'), start / 3600, start / 60 % 60);
                        Trip trip = new Trip(id, service.getKey(), pattern, start);
                        pattern.trips.add(trip);
                        trips.put(id, trip);
                    }
                }
            }
        }
        server.route("GET", "/geocode/area:([^/]*)/address:(.*)", 0, this::geocode);
        server.route("GET", "/otp/routers/[^/]+/plan", 0, this::plan);
        server.route("GET", "/otp/routers/[^/]+/index/routes", 0, call -> {
            List<JsonObject> routes = new ArrayList<>();
            for (JsonObject line : objects(transit, "lines")) {
                routes.add(obj("id", str(line, "id"), "shortName", str(line, "short_name"),
                        "longName", str(line, "long_name"), "mode", str(line, "mode")));
            }
            return bare(200, array(routes));
        });
        server.route("GET", "/otp/routers/[^/]+/index/routes/([^/]+)/trips", 0, call -> {
            List<JsonObject> list = new ArrayList<>();
            for (Trip trip : trips.values()) {
                if (str(trip.pattern.line, "id").equals(call.group(1))) {
                    list.add(obj("id", trip.id, "serviceId", trip.serviceId, "tripHeadsign", trip.pattern.headsign()));
                }
            }
            return list.isEmpty() ? bare(404, obj("message", "No such route")) : bare(200, array(list));
        });
        server.route("GET", "/otp/routers/[^/]+/index/trips/([^/]+)/stops", 0, call -> {
            Trip trip = trips.get(call.group(1));
            if (trip == null) return bare(404, obj("message", "No such trip"));
            List<JsonObject> list = new ArrayList<>();
            for (Stop stop : trip.pattern.stops) {
                list.add(obj("id", stop.id, "name", stop.name, "lat", stop.point[0], "lon", stop.point[1]));
            }
            return bare(200, array(list));
        });
        server.route("GET", "/otp/routers/[^/]+/index/trips/([^/]+)/stoptimes", 0, call -> {
            Trip trip = trips.get(call.group(1));
            if (trip == null) return bare(404, obj("message", "No such trip"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < trip.pattern.stops.size(); i++) {
                int time = trip.secondsAt(i);
                // Realtime fields always equal the scheduled time, since no realtime updates exist
                // here, while OTP shifts them when it has delay data.
                list.add(obj("stopId", trip.pattern.stops.get(i).id, "stopIndex", i, "scheduledArrival", time,
                        "scheduledDeparture", time, "realtimeArrival", time, "realtimeDeparture", time));
            }
            return bare(200, array(list));
        });
    }

    /** The dates on which the network runs, for the login answer's client_config. */
    JsonObject clientConfig() {
        JsonArray window = transit.getAsJsonArray("window_days");
        Calendar end = today(window.get(1).getAsInt() + 1);
        end.add(Calendar.MILLISECOND, -1);
        return obj("route_planner_date_from", today(window.get(0).getAsInt()).getTime(),
                "route_planner_date_to", end.getTime(), "route_planner_date_prefered_to_start", today(0).getTime());
    }

    /** The service id running on the day (midnight), or null outside the date window. */
    private String service(Calendar day) {
        JsonArray window = transit.getAsJsonArray("window_days");
        if (day.before(today(window.get(0).getAsInt())) || !day.before(today(window.get(1).getAsInt() + 1))) return null;
        return transit.getAsJsonArray("calendar").get(day.get(Calendar.DAY_OF_WEEK) - 1).getAsString();
    }

    // ---- Geocoding ----

    private BackendServer.Reply geocode(BackendServer.Call call) {
        String typed = plain(call.group(2)).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            if (typed.isEmpty() || !str(place, "area").equalsIgnoreCase(call.group(1))) continue;
            boolean all = true;
            for (String word : typed.split("[\\s,.]+")) all &= plain(str(place, "name")).contains(word);
            if (all) found.add(obj("name", str(place, "name"), "latitude", str(place, "lat"), "longitude", str(place, "lon")));
        }
        return ok(found);
    }

    /** Lower case without diacritics, for matching typed words. */
    private static String plain(String text) {
        String lower = text.toLowerCase(Locale.ROOT).replace('ł', 'l');
        return Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // ---- Planning ----

    private BackendServer.Reply plan(BackendServer.Call call) {
        double[] from = point(call.query.get("fromPlace")), to = point(call.query.get("toPlace"));
        Date when = when(call.query.get("date"), call.query.get("time"));
        if (from == null || to == null || when == null) {
            return bare(200, obj("error", obj("id", 400, "msg", "Podaj punkt startu, cel, datę i godzinę", "noPath", true)));
        }
        boolean arriveBy = Boolean.parseBoolean(call.query.get("arriveBy"));
        int count = call.query.get("numItineraries") == null ? 3 : Integer.parseInt(call.query.get("numItineraries"));
        String asked = call.query.get("mode") == null ? "WALK,TRANSIT" : call.query.get("mode");
        Set<String> modes = new HashSet<>(Arrays.asList(asked.toUpperCase(Locale.ROOT).split(",")));
        List<JsonObject> itineraries;
        if (modes.contains("TRANSIT") || modes.contains("TRAM") || modes.contains("BUS")) {
            double walkReluctance = call.query.get("walkReluctance") == null ? 2 : Double.parseDouble(call.query.get("walkReluctance"));
            itineraries = transit(from, to, when, arriveBy, count, modes, walkReluctance);
        } else {
            String mode = modes.contains("CAR") ? "CAR" : modes.contains("BICYCLE") ? "BICYCLE" : "WALK";
            // For arriveBy the start is moved back by the leg's own estimated duration, so the
            // single street leg ends exactly at the asked time.
            long start = when.getTime() - (arriveBy ? seconds(mode, from, to) * 1000 : 0);
            itineraries = Collections.singletonList(itinerary(Collections.singletonList(
                    streetLeg(mode, from, "Origin", to, "Destination", start)), 0));
        }
        if (itineraries.isEmpty()) {
            return bare(200, obj("error", obj("id", 404, "msg", "Nie znaleziono połączenia w tym czasie", "noPath", true)));
        }
        return bare(200, obj("plan", obj("date", when.getTime(), "from", place("Origin", from),
                "to", place("Destination", to), "itineraries", itineraries)));
    }

    /** Up to count transit itineraries: departing from the time on, or arriving by it. */
    private List<JsonObject> transit(double[] from, double[] to, Date when, boolean arriveBy, int count, Set<String> modes,
                                     double walkReluctance) {
        Calendar day = Calendar.getInstance();
        day.setTime(when);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        String service = service(day);
        List<JsonObject> found = new ArrayList<>();
        // For arriveBy the search runs forward from three hours before the time and keeps only the
        // last count itineraries that still arrive by it, so a connection leaving earlier than
        // that is never found, whereas OTP searches backward from the arrival time.
        long time = when.getTime() - (arriveBy ? 3 * 3600000L : 0);
        for (int round = 0; service != null && round < 100 && (arriveBy || found.size() < count); round++) {
            List<Ride> rides = best(from, to, time, day.getTimeInMillis(), service, modes, walkReluctance);
            if (rides == null) break;
            JsonObject itinerary = itinerary(from, to, rides, day.getTimeInMillis());
            if (arriveBy && itinerary.get("endTime").getAsLong() > when.getTime()) break;
            found.add(itinerary);
            time = itinerary.get("startTime").getAsLong() + 60000;
        }
        return found.size() > count ? found.subList(found.size() - count, found.size()) : found;
    }

    /**
     * The rides (one, or two with a change), leaving at time or later, that arrive first when each
     * minute of walking counts walkReluctance minutes; of equals, the one that leaves last.
     */
    private List<Ride> best(double[] from, double[] to, long time, long dayStart, String service, Set<String> modes,
                            double walkReluctance) {
        List<Ride> best = null;
        long bestCost = Long.MAX_VALUE, bestStart = 0;
        for (Pattern first : patterns) {
            if (!runs(first, modes)) continue;
            for (int i = 0; i < first.stops.size() - 1; i++) {
                Stop board = first.stops.get(i);
                if (walkMeters(from, board.point) > MAX_WALK_METERS) continue;
                long walk = seconds("WALK", from, board.point) * 1000;
                Trip trip = next(first, i, time + walk, service, dayStart);
                if (trip == null) continue;
                long start = trip.at(i, dayStart) - walk;
                for (int j = i + 1; j < first.stops.size(); j++) {
                    List<List<Ride>> options = new ArrayList<>();
                    Stop change = first.stops.get(j);
                    if (walkMeters(change.point, to) <= MAX_WALK_METERS) options.add(Collections.singletonList(new Ride(trip, i, j)));
                    for (Pattern second : patterns) {
                        int b = second.stops.indexOf(change);
                        // A change needs the second line to call at the very same stop object, so
                        // unlike OTP there are no walking transfers between nearby stops, and
                        // changing back onto the same line is skipped.
                        if (b < 0 || second.line == first.line || !runs(second, modes)) continue;
                        Trip connection = next(second, b, trip.at(j, dayStart) + TRANSFER_MILLIS, service, dayStart);
                        for (int k = b + 1; connection != null && k < second.stops.size(); k++) {
                            if (walkMeters(second.stops.get(k).point, to) <= MAX_WALK_METERS) {
                                options.add(Arrays.asList(new Ride(trip, i, j), new Ride(connection, b, k)));
                            }
                        }
                    }
                    for (List<Ride> option : options) {
                        Ride last = option.get(option.size() - 1);
                        Stop alight = last.trip.pattern.stops.get(last.alight);
                        long walkAfter = seconds("WALK", alight.point, to) * 1000;
                        long cost = last.trip.at(last.alight, dayStart) + walkAfter
                                + Math.round((walkReluctance - 1) * (walk + walkAfter));
                        // With equal cost the later departure wins, then the option with fewer
                        // rides, so a direct ride beats a change that arrives at the same moment.
                        if (cost < bestCost || (cost == bestCost && (start > bestStart || (start == bestStart && option.size() < best.size())))) {
                            best = option;
                            bestCost = cost;
                            bestStart = start;
                        }
                    }
                }
            }
        }
        return best;
    }

    private static boolean runs(Pattern pattern, Set<String> modes) {
        return modes.contains("TRANSIT") || modes.contains(str(pattern.line, "mode"));
    }

    /** The first trip of the pattern on the service that leaves stop index at time or later. */
    private static Trip next(Pattern pattern, int index, long time, String service, long dayStart) {
        for (Trip trip : pattern.trips) if (trip.serviceId.equals(service) && trip.at(index, dayStart) >= time) return trip;
        return null;
    }

    private JsonObject itinerary(double[] from, double[] to, List<Ride> rides, long dayStart) {
        List<JsonObject> legs = new ArrayList<>();
        Ride first = rides.get(0), last = rides.get(rides.size() - 1);
        Stop board = first.trip.pattern.stops.get(first.board), alight = last.trip.pattern.stops.get(last.alight);
        long boardTime = first.trip.at(first.board, dayStart);
        if (walkMeters(from, board.point) >= 1) {
            legs.add(streetLeg("WALK", from, "Origin", board.point, board.name, boardTime - seconds("WALK", from, board.point) * 1000));
        }
        for (Ride ride : rides) legs.add(transitLeg(ride, dayStart));
        if (walkMeters(alight.point, to) >= 1) {
            legs.add(streetLeg("WALK", alight.point, alight.name, to, "Destination", last.trip.at(last.alight, dayStart)));
        }
        return itinerary(legs, rides.size() - 1);
    }

    private static JsonObject itinerary(List<JsonObject> legs, int transfers) {
        long start = legs.get(0).get("startTime").getAsLong(), end = legs.get(legs.size() - 1).get("endTime").getAsLong();
        return obj("duration", (end - start) / 1000, "startTime", start, "endTime", end, "transfers", transfers, "legs", legs);
    }

    /**
     * Geometry is only the two end points, not a path along streets as OTP returns.
     */
    private static JsonObject streetLeg(String mode, double[] from, String fromName, double[] to, String toName, long start) {
        long seconds = seconds(mode, from, to);
        return obj("mode", mode, "transitLeg", false, "startTime", start, "endTime", start + seconds * 1000,
                "duration", seconds, "distance", Math.round(walkMeters(from, to)),
                "from", place(fromName, from), "to", place(toName, to), "legGeometry", geometry(Arrays.asList(from, to)));
    }

    private static JsonObject transitLeg(Ride ride, long dayStart) {
        Pattern pattern = ride.trip.pattern;
        List<double[]> points = new ArrayList<>();
        List<JsonObject> between = new ArrayList<>();
        double meters = 0;
        for (int k = ride.board; k <= ride.alight; k++) {
            Stop stop = pattern.stops.get(k);
            if (k > ride.board) meters += meters(points.get(points.size() - 1), stop.point);
            points.add(stop.point);
            if (k > ride.board && k < ride.alight) {
                long time = ride.trip.at(k, dayStart);
                between.add(obj("name", stop.name, "lat", stop.point[0], "lon", stop.point[1], "stopId", stop.id,
                        "arrival", time, "departure", time));
            }
        }
        Stop board = pattern.stops.get(ride.board), alight = pattern.stops.get(ride.alight);
        long start = ride.trip.at(ride.board, dayStart), end = ride.trip.at(ride.alight, dayStart);
        JsonObject line = pattern.line;
        return obj("mode", str(line, "mode"), "transitLeg", true, "startTime", start, "endTime", end,
                "duration", (end - start) / 1000, "distance", Math.round(meters),
                "route", str(line, "short_name"), "routeShortName", str(line, "short_name"),
                "routeLongName", str(line, "long_name"), "routeType", num(line, "route_type", 3),
                "headsign", pattern.headsign(), "lowRider", bool(line, "low_floor"),
                "from", place(board.name, board.point), "to", place(alight.name, alight.point),
                "legGeometry", geometry(points), "intermediateStops", between);
    }

    private static JsonObject place(String name, double[] point) {
        return obj("name", name, "lat", point[0], "lon", point[1]);
    }

    private static JsonObject geometry(List<double[]> points) {
        return obj("points", polyline(points), "length", points.size());
    }

    // ---- Geometry ----

    /** Google's encoded polyline of the points (1e-5 degree steps). */
    static String polyline(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lon = Math.round(point[1] * 1e5);
            encode(lat - lastLat, encoded);
            encode(lon - lastLon, encoded);
            lastLat = lat;
            lastLon = lon;
        }
        return encoded.toString();
    }

    private static void encode(long value, StringBuilder encoded) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        encoded.append((char) (value + 63));
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double meters(double[] a, double[] b) {
        return meters(a[0], a[1], b[0], b[1]);
    }

    /** The length of the way along streets. */
    private static double walkMeters(double[] a, double[] b) {
        return meters(a, b) * DETOUR;
    }

    private static long seconds(String mode, double[] a, double[] b) {
        double speed = mode.equals("CAR") ? CAR : mode.equals("BICYCLE") ? BICYCLE : WALK;
        return Math.round(walkMeters(a, b) / speed);
    }

    // ---- Request values ----

    /** "lat,lng", optionally after "name::". */
    private static double[] point(String text) {
        if (text == null) return null;
        String[] parts = (text.contains("::") ? text.substring(text.lastIndexOf("::") + 2) : text).split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The date (yyyy-MM-dd, OTP's MM-dd-yyyy or dd.MM.yyyy) at the time (HH:mm[:ss] or h:mma); now where left out. */
    private static Date when(String date, String time) {
        Date day = date == null ? new Date() : BackendServer.parse(date, "yyyy-MM-dd", "MM-dd-yyyy", "dd.MM.yyyy");
        Date clock = time == null ? new Date() : BackendServer.parse(time.toUpperCase(Locale.US), "HH:mm:ss", "HH:mm", "h:mma", "h:mm a");
        if (day == null || clock == null) return null;
        Calendar result = Calendar.getInstance(), hour = Calendar.getInstance();
        result.setTime(day);
        hour.setTime(clock);
        result.set(Calendar.HOUR_OF_DAY, hour.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, hour.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, hour.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }

    private static int seconds(String hourMinute) {
        String[] parts = hourMinute.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
    }
}

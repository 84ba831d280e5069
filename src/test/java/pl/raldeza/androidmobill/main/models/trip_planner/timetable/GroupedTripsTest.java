/*
 * Builds timetable trips from JSON as the index calls deliver them and checks
 * GroupedTrips.groupTrips. Trips with the same headsign and stop sequence form one group, named by
 * first and last stop, which lists each trip's first departure to last arrival as clock times in
 * ascending order. The default time zone is set to Europe/Warsaw so that seconds of the day format
 * to the expected times, and it is restored in finally.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Response;

public class GroupedTripsTest {
    private static final Gson GSON = new Gson();

    @Test
    public void tripsGroupByHeadsignAndStopsWithTimesOfDayInOrder() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        try {
            // Stop ids "Aa" and "BB" hash alike, so only equals keeps the variant by BB apart.
            List<GroupedTrips> groups = GroupedTrips.groupTrips(Arrays.asList(
                    trip("C", 8 * 3600, "Aa", "x", "C"), trip("C", 6 * 3600, "Aa", "x", "C"),
                    trip("Aa", 7 * 3600, "C", "x", "Aa"), trip("C", 7 * 3600, "BB", "x", "C"),
                    trip("C", 22 * 3600 + 1800, "Aa", "x", "C")));
            // Three groups: Aa to C with three trips, C to Aa, and BB to C, which is split off
            // only by its first stop.
            assertEquals(3, groups.size());
            assertEquals("Aa - C", groups.get(0).getGroupTripName());
            // The trips were given at 8:00, 6:00 and 22:30 but come back sorted, each running ten
            // minutes from the first stop to the third.
            assertEquals(Arrays.asList("06:00 - 06:10", "08:00 - 08:10", "22:30 - 22:40"), groups.get(0).getRangeTimes());
            // The order of the two single-trip groups is not fixed, so they are compared as a set.
            assertEquals(new HashSet<>(Arrays.asList("C - Aa", "BB - C")),
                    new HashSet<>(Arrays.asList(groups.get(1).getGroupTripName(), groups.get(2).getGroupTripName())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A trip of the weekday service as the index calls give it: a stop every five minutes from start (seconds of the day). */
    private static TripWithStopsAndStopTimes trip(String headsign, int start, String... stopIds) {
        JsonArray stops = new JsonArray(), times = new JsonArray();
        for (int i = 0; i < stopIds.length; i++) {
            JsonObject stop = new JsonObject(), time = new JsonObject();
            stop.addProperty("id", stopIds[i]);
            stop.addProperty("name", stopIds[i]);
            stops.add(stop);
            // Stop i is 300 s after the start, so three stops span 600 s, the ten minutes in each
            // range.
            time.addProperty("realtimeArrival", start + 300 * i);
            time.addProperty("realtimeDeparture", start + 300 * i);
            times.add(time);
        }
        JsonObject trip = new JsonObject();
        trip.addProperty("serviceId", "1:6");
        trip.addProperty("tripHeadsign", headsign);
        return new TripWithStopsAndStopTimes(new ZippedModelPlanTripWithStopsAndStopTimes(GSON.fromJson(trip, ModelPlanTrip.class),
                Response.success(Arrays.asList(GSON.fromJson(stops, ModelPlanStop[].class))),
                Response.success(Arrays.asList(GSON.fromJson(times, ModelPlanStopTime[].class)))));
    }
}

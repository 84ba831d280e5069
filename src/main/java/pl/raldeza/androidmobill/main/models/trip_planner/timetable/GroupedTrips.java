/*
 * Buckets trips into timetable groups and turns each group into a sorted list of time-range
 * strings. groupTrips builds a probe GroupedTrips for each trip from its service id, headsign and
 * ordered stop list, then uses a HashMap, keyed through equals and hashCode, to find the group
 * that collects the trip or to register a new one. Each group then sorts its trips by start time
 * and fills rangeTimes, and the groups with the most trips come first.
 */
package pl.raldeza.androidmobill.main.models.trip_planner.timetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Groups trips that share service id, headsign and stops, and keeps one "start - end" time
 * string per trip in start-time order.
 */
public class GroupedTrips {
    /**
     * Stays empty when the stop list is empty; stops A, B, C give "A - C".
     */
    private String groupTripName = "";
    private String serviceId;
    private String tripHeadsign;
    private ArrayList<ModelPlanStop> stops;
    private ArrayList<String> rangeTimes=new ArrayList<>();
    private ArrayList<TripWithStopsAndStopTimes> tripsWithStopsAndStopTimes=new ArrayList<>();

    public GroupedTrips(String serviceId, String tripHeadsign, ArrayList<ModelPlanStop> stops) {
        this.serviceId = serviceId;
        this.tripHeadsign = tripHeadsign;
        this.stops = stops;
        if (stops.size() != 0) {
            groupTripName = stops.get(0).getName() + " - " + stops.get(stops.size() - 1).getName();
        }
    }

    private void addNewTrip(TripWithStopsAndStopTimes tripWithStopsAndStopTimes) {
        this.tripsWithStopsAndStopTimes.add(tripWithStopsAndStopTimes);
    }

    public String getGroupTripName() {
        return groupTripName;
    }

    /**
     * Returns the live list, so caller changes alter the group; getRangeTimes hands out a copy.
     */
    public ArrayList<TripWithStopsAndStopTimes> getTripsWithStopsAndStopTimes() {
        return tripsWithStopsAndStopTimes;
    }


    private void addArrayListOfTimeRanges() {
        // Orders by plain String comparison of start times: with zero-padded times "08:05" sorts
        // before "10:00", while an unpadded "9:00" would sort after it.
        Collections.sort(tripsWithStopsAndStopTimes, (o1, o2) -> o1.getTripStartTime().compareTo(o2.getTripStartTime()));
        for (TripWithStopsAndStopTimes tripWithStopsAndStopTimes : tripsWithStopsAndStopTimes) {
            rangeTimes.add(tripWithStopsAndStopTimes.getTripStartTime() + " - " + tripWithStopsAndStopTimes.getTripEndTime());
        }
    }

    public ArrayList<String> getRangeTimes() {
        return new ArrayList<>(rangeTimes);
    }

    @Override
    public String toString() {
        return "GroupedTrips{" +
                "groupTripName='" + groupTripName + '\'' +
                "Stop size: " + stops.size() +
                "rangeTimes" + rangeTimes.size() +
                "tripsWithStopsAndStopTimes "+tripsWithStopsAndStopTimes.size()+'}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupedTrips that = (GroupedTrips) o;

        if (serviceId != null ? !serviceId.equals(that.serviceId) : that.serviceId != null)
            return false;
        if (tripHeadsign != null ? !tripHeadsign.equals(that.tripHeadsign) : that.tripHeadsign != null)
            return false;
        return stops != null ? stops.equals(that.stops) : that.stops == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals with the usual multiply-by-31 scheme, so equal
        // groups hash alike for the HashMap lookup.
        int result = serviceId != null ? serviceId.hashCode() : 0;
        result = 31 * result + (tripHeadsign != null ? tripHeadsign.hashCode() : 0);
        result = 31 * result + (stops != null ? stops.hashCode() : 0);
        return result;
    }

    public static ArrayList<GroupedTrips> groupTrips(List<TripWithStopsAndStopTimes> tripsWithStopsAndStopTimesList) {
        HashMap<GroupedTrips,GroupedTrips> groupedTripsHashMap=new HashMap<>();
        for (TripWithStopsAndStopTimes tripWithStopsAndStopTimes:tripsWithStopsAndStopTimesList){

            GroupedTrips newGroup=new GroupedTrips(tripWithStopsAndStopTimes
                    .getModelPlanTrip().getServiceId(),tripWithStopsAndStopTimes
                    .getModelPlanTrip().getTripHeadsign(),tripWithStopsAndStopTimes
                    .getAllTripStops());
            // On a hit the probe built above is dropped and the trip joins the stored group; on a
            // miss the probe itself is stored.
            GroupedTrips group=groupedTripsHashMap.get(newGroup);
            if(group!=null){
                group.addNewTrip(tripWithStopsAndStopTimes);
            }else{
                newGroup.addNewTrip(tripWithStopsAndStopTimes);
                groupedTripsHashMap.put(newGroup,newGroup);
            }


        }
        ArrayList<GroupedTrips> result = new ArrayList<>(groupedTripsHashMap.values());
        Iterator <GroupedTrips> iter = result.iterator();

        while (iter.hasNext()) {
            GroupedTrips elem = iter.next();
            // Runs once per group, since each call appends a full new set of strings to
            // rangeTimes.
            elem.addArrayListOfTimeRanges();
            if (elem.getRangeTimes().size()==0) {
                iter.remove();
            }
        }


        // Comparing o2 to o1 gives descending trip counts: groups with 2, 7 and 5 ranges end up 7,
        // 5, 2; the sort is stable, so ties keep the unspecified HashMap order.
        Collections.sort(result, (o1, o2) -> Integer.compare(o2.rangeTimes.size(), o1.rangeTimes.size()));

        return result;


    }
}

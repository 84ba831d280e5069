/*
 * Loads all trips of one line for one date and groups them with GroupedTrips.groupTrips. It lets
 * the view step through the groups and shows one trip's stops at a time in the adapter.
 * currentlyChosenGroupOfTrips stays -1 until a load yields at least one group, and arrow
 * navigation does nothing while it is -1. setGroup always resets to the group's first trip and
 * then sends the group's name and time ranges to the fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.main.models.trip_planner.timetable.GroupedTrips;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.TripWithStopsAndStopTimes;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllTripsWithStopsAndStopTimes;

class LineTripsPresenter implements LineTripsContract.Presenter {

    private LineTripsFragment lineTripsFragment;
    private PlanGetAllTripsWithStopsAndStopTimes planGetAllTripsWithStopsAndStopTimes;
    private ArrayList<GroupedTrips> allGroupedTrips;
    /**
     * -1 means no group is chosen yet; any other value is an index into allGroupedTrips.
     */
    private int currentlyChosenGroupOfTrips = -1;
    /**
     * The same instance is handed to the adapter. It is only ever cleared and refilled, never
     * replaced, so the adapter always sees the current stops.
     */
    private ArrayList<TripWithStopsAndStopTimes.TripStop> tripStops = new ArrayList<>();
    private TripsRecyclerViewAdapter tripsRecyclerViewAdapter;

    @Inject
    public LineTripsPresenter(LineTripsFragment lineTripsFragment) {
        this.lineTripsFragment = lineTripsFragment;
        tripsRecyclerViewAdapter = new TripsRecyclerViewAdapter(tripStops);
    }

    public void setAdapter(RecyclerView recyclerView) {
        recyclerView.setAdapter(tripsRecyclerViewAdapter);
    }

    public void loadData(Calendar calendar, ModelPlanRoute modelPlanRoute) {
        // Groups kept from an earlier load are shown again, starting from the first group, without
        // a new request.
        if (allGroupedTrips != null && allGroupedTrips.size() > 0)
            setGroup(0);
        else {
            planGetAllTripsWithStopsAndStopTimes = new PlanGetAllTripsWithStopsAndStopTimes(new PlanGetAllTripsWithStopsAndStopTimes.OnUseCaseInteractionListener() {
                @Override
                public void onGetAllTripsWithStopsAndStopTimesSuccess(List<TripWithStopsAndStopTimes> tripWithStopsAndStopTimes) {
                    // The fetched trips are grouped, and then the first group is shown. Both
                    // failure callbacks only tell the view there are no groups.
                    allGroupedTrips = GroupedTrips.groupTrips(tripWithStopsAndStopTimes);
                    System.out.println("Size: " + allGroupedTrips.size() + "\n" + allGroupedTrips);
                    setFirstGroup();
                }

                @Override
                public void onGetAllTripsWithStopsAndStopTimesFailure(String failureMsg) {
                    lineTripsFragment.onNoGroups();
                }

                @Override
                public void onGetAllTripsWithStopsAndStopTimesThrowable(Throwable t) {
                    lineTripsFragment.onNoGroups();
                }
            });
            // The request is keyed by the date and the route id.
            planGetAllTripsWithStopsAndStopTimes.execute(calendar, modelPlanRoute.getId());
        }
    }

    private void setFirstGroup() {
        if (allGroupedTrips.size() > 0) {
            currentlyChosenGroupOfTrips = 0;
            setGroup(currentlyChosenGroupOfTrips);
        } else
            lineTripsFragment.onNoGroups();
    }

    /**
     * Wraps forward. With 3 groups, index 2 becomes 3, which exceeds size - 1 = 2, so it wraps
     * back to 0.
     */
    public void setNextGroup() {
        if (currentlyChosenGroupOfTrips != -1) {
            System.out.println("setNextGroup() " + currentlyChosenGroupOfTrips);
            currentlyChosenGroupOfTrips++;
            if (currentlyChosenGroupOfTrips > allGroupedTrips.size() - 1) {
                currentlyChosenGroupOfTrips = 0;
                setGroup(currentlyChosenGroupOfTrips);
            } else
                setGroup(currentlyChosenGroupOfTrips);
        }
    }

    /**
     * Wraps backward. With 3 groups, index 0 becomes -1, which is below 0, so it goes to 2.
     */
    public void setPreviousGroup() {
        if (currentlyChosenGroupOfTrips != -1) {
            currentlyChosenGroupOfTrips = currentlyChosenGroupOfTrips - 1;
            if (currentlyChosenGroupOfTrips < 0) {
                currentlyChosenGroupOfTrips = allGroupedTrips.size() - 1;
                setGroup(currentlyChosenGroupOfTrips);
            } else
                setGroup(currentlyChosenGroupOfTrips);
        }
    }

    /**
     * setTrip(0) runs before onNewGroup, so the stop list already holds the first trip when the
     * view updates. The group must contain at least one trip.
     */
    private void setGroup(int groupId) {
        currentlyChosenGroupOfTrips = groupId;
        setTrip(0);
        GroupedTrips groupedTrips = allGroupedTrips.get(groupId);
        String groupName = groupedTrips.getGroupTripName();
        ArrayList<String> rangeTimes = groupedTrips.getRangeTimes();
        lineTripsFragment.onNewGroup(groupName, rangeTimes);
    }

    /**
     * Indexes into the trips of the current group, so a group must already be chosen. tripId comes
     * from the spinner position.
     */
    public void setTrip(int tripId) {
        ArrayList<TripWithStopsAndStopTimes> tripsWithStopsAndStopTimes =
                allGroupedTrips.get(currentlyChosenGroupOfTrips).getTripsWithStopsAndStopTimes();
        System.out.println(allGroupedTrips.get(currentlyChosenGroupOfTrips).getGroupTripName());
        tripStops.clear();
        tripStops.addAll(tripsWithStopsAndStopTimes.get(tripId).getTripStopInfos());
        tripsRecyclerViewAdapter.notifyDataSetChanged();
    }
}

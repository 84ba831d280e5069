/*
 * Fetches trip itineraries through PlanTrip, lists them in a RecyclerView adapter and draws one of
 * them on the fragment's map as markers and coloured polylines. loadIternaries clears the
 * itinerary list and the map, turns loading on and runs the use case. On success the callback
 * appends the results, renames each itinerary's start and end places, refreshes the list and draws
 * the first itinerary. On failure it ends loading and shows a toast. Tapping a map item in the
 * list redraws that itinerary, and every callback acts only while the fragment still has a
 * context.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerIntermediateStops;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerItinerary;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerLeg;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerPlace;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerTripPlan;
import pl.raldeza.androidmobill.main.models.trip_planner.layout.RoutesRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanTrip;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class TravelPlanningMapPresenter implements TravelPlanningMapContract.Presenter {

    private RoutesRecyclerViewAdapter routesRecyclerViewAdapter;
    private TravelPlanningMapFragment travelPlanningMapFragment;
    /**
     * The adapter receives this same list instance, so it is changed in place with clear and
     * addAll and the adapter is notified, never replaced.
     */
    private ArrayList<ResponseRoutePlannerItinerary> itineraries = new ArrayList<>();
    private PlanTrip planTrip;
    /**
     * Next index handed out by getCurrentColor; it is not reset between routes, so colours
     * continue from wherever the previous drawing stopped.
     */
    private int currentColor = 0;
    /**
     * Leg drawn just before the current one; drawRouteForLeg uses it for arrival text, and
     * drawRoute resets it to null at the start of each route.
     */
    private ResponseRoutePlannerLeg lastLeg;


    @Inject
    public TravelPlanningMapPresenter(TravelPlanningMapFragment travelPlanningMapFragment) {
        this.travelPlanningMapFragment = travelPlanningMapFragment;

        routesRecyclerViewAdapter = new RoutesRecyclerViewAdapter(itineraries, new RoutesRecyclerViewAdapter.OnRecyclerViewAdapterInteractionListener() {
            @Override
            public void onMapClicked(ResponseRoutePlannerItinerary itinerary) {
                drawRoute(itinerary);
            }
        }, travelPlanningMapFragment.getContext());


        planTrip = new PlanTrip(new PlanTrip.OnUseCaseInteractionListener() {
            @Override
            public void onPlanTripSuccess(ResponseRoutePlannerTripPlan responseRoutePlannerTripPlan) {
                // A null context means the fragment is detached, so a late response is dropped
                // instead of touching its views or resources.
                if (travelPlanningMapFragment.getContext() != null) {

                    itineraries.addAll(responseRoutePlannerTripPlan.getItineraries());

                    // Names are set before drawing because the departure and arrival markers read
                    // these place names.
                    setNamesForFirstAndLastPoint();
                    routesRecyclerViewAdapter.notifyDataSetChanged();

                    // drawBestRoute draws nothing for an empty itinerary list.
                    drawBestRoute();
                    travelPlanningMapFragment.setLoading(false);
                }
            }

            @Override
            public void onPlanTripFailure(String message) {
                if (travelPlanningMapFragment.getContext() != null) {
                    travelPlanningMapFragment.setLoading(false);
                    travelPlanningMapFragment.showToast(message);
                }
            }

            @Override
            public void onPlanTripThrowable(Throwable t) {
                if (travelPlanningMapFragment.getContext() != null) {
                    travelPlanningMapFragment.setLoading(false);
                    travelPlanningMapFragment.showToast(getString(R.string.otp_error_loading_routes));
                }
            }
        });

    }

    /**
     * For each itinerary that has at least one leg, names the first leg's origin and the last
     * leg's destination; with a single leg both names land on that one leg, and itineraries
     * without legs are skipped.
     */
    private void setNamesForFirstAndLastPoint() {
        if (itineraries.size() > 0) {
            for (ResponseRoutePlannerItinerary iternary : itineraries) {

                if (iternary.getLegs().size() > 0) {
                    iternary.getLegs().get(0).getFrom().setName(getString(R.string.otp_starting_point));
                    iternary.getLegs().get(iternary.getLegs().size() - 1).getTo().setName(getString(R.string.otp_ending_point));
                }
            }
        }
    }

    private String getString(int R_stringId) {
        return travelPlanningMapFragment.getString(R_stringId);
    }

    /**
     * Attaches a vertical linear layout and the shared adapter; the layout manager takes the
     * fragment's context, so call this while it is attached.
     */
    public void setAdapter(RecyclerView recyclerViewFragmentNearbyPlaces) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(travelPlanningMapFragment.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFragmentNearbyPlaces.setLayoutManager(linearLayoutManager);
        recyclerViewFragmentNearbyPlaces.setAdapter(routesRecyclerViewAdapter);
    }


    /**
     * Assumes the first itinerary is the preferred one; draws nothing when the list is empty.
     */
    void drawBestRoute() {

        if (!itineraries.isEmpty())
            drawRoute(itineraries.get(0));

    }

    void drawRoute(ResponseRoutePlannerItinerary iternary) {

        // Index of the last leg: for 3 legs it is 2, so leg 0 gets the departure marker and leg 2
        // the arrival marker; with no legs it is -1 and the loop below never runs.
        final int legsNumber = iternary.getLegs().size() - 1;

        centerMap(iternary);

        travelPlanningMapFragment.setLastIternary(iternary);
        // lastLeg is reset so the first leg of this route does not pick up arrival text from a
        // previously drawn route.
        lastLeg = null;
        travelPlanningMapFragment.deletePolyline();
        int legCount = 0;
        for (ResponseRoutePlannerLeg leg : iternary.getLegs()) {


            if (legCount == 0) {
                travelPlanningMapFragment.setMarker(new LatLng(leg.getFrom().getLat(), leg.getFrom().getLon()), leg.getFrom().getName(), 666, getString(R.string.otp_departure) + millisToDateString(leg.getStartTime()));
            }
            // A one-leg route has legsNumber 0, so that leg gets both the departure marker above
            // and this arrival marker; the else branch covers the last of several legs.
            if (legsNumber == 0) {
                travelPlanningMapFragment.setMarker(new LatLng(leg.getTo().getLat(), leg.getTo().getLon()), leg.getTo().getName(), 667, getString(R.string.otp_arrive) + millisToDateString(leg.getEndTime()));
            } else if (legCount == legsNumber) {
                travelPlanningMapFragment.setMarker(new LatLng(leg.getTo().getLat(), leg.getTo().getLon()), leg.getTo().getName(), 667, getString(R.string.otp_arrive) + millisToDateString(leg.getEndTime()));
            }
            legCount++;

            // legs that are neither transit nor by car are drawn in the fixed colour 3
            if (!leg.isTransitLeg() && !leg.getMode().toLowerCase().contains("car"))
                drawRouteForLeg(leg, 3);
            else

                drawRouteForLeg(leg, getCurrentColor());
        }
    }

    private void centerMap(ResponseRoutePlannerItinerary iternary) {
        ArrayList<LatLng> geoPoints = new ArrayList<>();
        // Every geometry point of every leg is collected so the fragment can centre the map on the
        // whole route.
        for (ResponseRoutePlannerLeg leg : iternary.getLegs()) {
            geoPoints.addAll(leg.getLegGeometry().getLatLngPoints());
        }

        travelPlanningMapFragment.centerMap(geoPoints);
    }

    // cycles through the colours 0, 1 and 2
    private int getCurrentColor() {
        // Post-increment returns the old value and wraps after 2: with currentColor at 2 it
        // returns 2 and resets the counter to 0, giving 0, 1, 2, 0 and so on.
        int color = currentColor++;
        if (currentColor > 2)
            currentColor = 0;
        return color;
    }

    /**
     * Blanks any place name containing "corner" in any letter case; this changes the shared
     * itinerary objects, so the list and later redraws see the blank name too.
     */
    private void drawRouteForLeg(ResponseRoutePlannerLeg leg, int color) {
        ResponseRoutePlannerPlace responseRoutePlannerPlaceFrom = leg.getFrom();
        ResponseRoutePlannerPlace responseRoutePlannerPlaceTo = leg.getTo();

        if (responseRoutePlannerPlaceFrom.getName().toLowerCase().contains("corner")) {
            responseRoutePlannerPlaceFrom.setName("");
        }

        if (responseRoutePlannerPlaceTo.getName().toLowerCase().contains("corner")) {
            responseRoutePlannerPlaceTo.setName("");
        }


        // Only transit legs get stop markers; every leg, transit or not, still gets its polyline
        // below.
        if (leg.isTransitLeg()) {
            String departure = getString(R.string.otp_departure_by_car);
            // The origin label starts with the plain arrive text when the previous leg was not
            // transit, and with the arrive-to-the-end text when it was transit or there is no
            // previous leg.
            String arrive = lastLeg != null ?
                    (lastLeg.isTransitLeg() ? getString(R.string.otp_arrive_to_the_end) : getString(R.string.otp_arrive))
                    : getString(R.string.otp_arrive_to_the_end);

            String arriveOnly = !leg.isTransitLeg() ? getString(R.string.otp_arrive) : getString(R.string.otp_arrive_to_the_end);

            // With a previous leg the label reads its end time, then the departure text and this
            // leg's start time; without one it gets only ", " plus the departure text and start
            // time.
            arrive += lastLeg != null ?
                    millisToDateString(lastLeg.getEndTime()) + ", " + departure
                            + millisToDateString(leg.getStartTime())
                    : ", " + departure
                    + millisToDateString(leg.getStartTime());

            travelPlanningMapFragment.setMarker(new LatLng(responseRoutePlannerPlaceFrom.getLat(), responseRoutePlannerPlaceFrom.getLon()),
                    responseRoutePlannerPlaceFrom.getName() + isOnDemand(responseRoutePlannerPlaceFrom),
                    color,
                    arrive);

            travelPlanningMapFragment.setMarker(new LatLng(responseRoutePlannerPlaceTo.getLat(), responseRoutePlannerPlaceTo.getLon()),
                    responseRoutePlannerPlaceTo.getName() + isOnDemand(responseRoutePlannerPlaceTo),
                    color,
                    arriveOnly
                            + millisToDateString(leg.getEndTime()));

            List<ResponseRoutePlannerIntermediateStops> stops = leg.getIntermediateStops();
            // Each intermediate stop gets a marker in the leg's colour, labelled with the
            // departure text and that stop's own departure time.
            for (int i = 0; i < stops.size(); i++) {
                String intermediateStopDepartTime = departure
                        + millisToDateString(stops.get(i).getDeparture());
                travelPlanningMapFragment.setMarker(new LatLng(stops.get(i).getLat(), stops.get(i).getLon()),
                        stops.get(i).getName(),
                        color,
                        intermediateStopDepartTime);
            }
        }
        // Every leg is drawn as a polyline of width 10 in the colour chosen by drawRoute.
        travelPlanningMapFragment.drawLineBetweenTwoPoints(leg.getLegGeometry().getLatLngPoints(), 10, color);
        // The next transit leg reads this leg's end time for its origin marker label.
        lastLeg = leg;

    }

    private String isOnDemand(ResponseRoutePlannerPlace place) {
        // A null onDemand counts as false; the null check guards the unboxing of the Boolean.
        if (place.getOnDemand() != null && place.getOnDemand()) {

            return " " + getString(R.string.otp_request_stop);
        }

        return "";
    }

    /**
     * Turns epoch milliseconds into the time text that is appended to marker labels, using the
     * format supplied by MyDateUtils.
     */
    private String millisToDateString(long millis) {
        return MyDateUtils.dateToString(new Date(millis), MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat());
    }

    @Override
    public void start() {

    }


    public void loadIternaries(boolean arriveBy, Date date, LatLng from, LatLng to, String selectedModes) {

        // The list is cleared before the request, so results from a new search do not append to
        // the previous ones.
        itineraries.clear();
        travelPlanningMapFragment.deletePolyline();
        // Every callback branch turns loading back off, but only while the fragment still has a
        // context.
        travelPlanningMapFragment.setLoading(true);
        planTrip.execute(arriveBy, date, from, to, selectedModes);
    }
}

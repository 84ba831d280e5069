/*
 * Builds, for one route and one date, the list of that day's trips, each joined with its stops and
 * stop times. execute first runs PlanGetTrips for the route. Its success callback keeps the trips
 * whose service id matches the calendar's weekday, then fires one zipped pair of stops and
 * stop-times requests per trip and merges them into a single list. That list becomes one success
 * callback, or one failure if any trip's pair was not OK; errors from either stage go to the
 * throwable callback. unsubscribe cancels both stages.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.BackendTripPlannerModule;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendTripPlannerComponent;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyRoutePlannerApiEndpointInterface;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanTrip;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.TripWithStopsAndStopTimes;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ZippedModelPlanTripWithStopsAndStopTimes;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class PlanGetAllTripsWithStopsAndStopTimes {

    @Inject
    protected Retrofit retrofit;

    private OnUseCaseInteractionListener mListener;
    private Subscription subscription;
    /**
     * Kept so that unsubscribe can cancel the first stage while the trip list is still loading.
     */
    private PlanGetTrips planGetTrips;

    public interface OnUseCaseInteractionListener {
        void onGetAllTripsWithStopsAndStopTimesSuccess(List<TripWithStopsAndStopTimes> tripsWithStopsAndStopTimes);
        void onGetAllTripsWithStopsAndStopTimesFailure(String message);
        void onGetAllTripsWithStopsAndStopTimesThrowable(Throwable t);
    }

    public PlanGetAllTripsWithStopsAndStopTimes(OnUseCaseInteractionListener listener){
        this.mListener = listener;
        injectDependencies();
    }

    private void injectDependencies (){
        DaggerBackendTripPlannerComponent.builder()
                .backendTripPlannerModule(new BackendTripPlannerModule())
                .build()
                .inject(this);
    }

    public void execute(Calendar calendar, String routeId) {
        loadAllTrips(calendar, routeId);
    }

    private void loadAllTrips(final Calendar calendar, String routeId) {
        planGetTrips = new PlanGetTrips(new PlanGetTrips.OnUseCaseInteractionListener() {
            @Override
            public void onGetPlanTripsSuccess(List<ModelPlanTrip> trips) {
                // The second stage starts only from here, so it never runs when the trip list
                // fails.
                loadStopsAndStopTimesForAllTrips(filterTripsByServiceId(calendar, trips));
            }

            @Override
            public void onGetPlanTripsFailure(String message) {
                if (mListener != null)
                    mListener.onGetAllTripsWithStopsAndStopTimesFailure(message);
            }

            @Override
            public void onGetPlanTripsThrowable(Throwable t) {
                if (mListener != null)
                    mListener.onGetAllTripsWithStopsAndStopTimesThrowable(t);
            }
        });
        planGetTrips.execute(routeId);
    }

    // keeps only the trips whose service id matches the day of week
    private ArrayList<ModelPlanTrip> filterTripsByServiceId(Calendar calendar, List<ModelPlanTrip> trips) {
        String serviceIdForToday;
        // Monday to Thursday share one service id, while Friday, Saturday and Sunday each have
        // their own. Example: a Wednesday calendar keeps only trips whose service id is "1:6".
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY: serviceIdForToday = "1:4"; break;
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
                serviceIdForToday = "1:6";
                break;
            case Calendar.FRIDAY: serviceIdForToday = "1:8"; break;
            case Calendar.SATURDAY: serviceIdForToday = "1:3"; break;
            default: serviceIdForToday = "";
        }

        ArrayList<ModelPlanTrip> resultTrips = new ArrayList<>();

        // Trip order is preserved. getServiceId() must return non-null for every trip, since
        // equals is called on it.
        for (ModelPlanTrip trip: trips){
            if (trip.getServiceId().equals(serviceIdForToday))
                resultTrips.add(trip);
        }
        return resultTrips;
    }


    private void loadStopsAndStopTimesForAllTrips(ArrayList<ModelPlanTrip> trips){

        List<Observable<ZippedModelPlanTripWithStopsAndStopTimes>> observables = new ArrayList<>();

        for (ModelPlanTrip trip: trips){
            observables.add(getObservableZippedModelPlanTripWithStopsAndStopTimes(trip));
        }

        // merge subscribes to all trip requests at once, and toList emits once after all of them
        // finish, so the list follows completion order, not trip order. With no matching trips it
        // emits an empty list, which reaches the success callback. Any single error ends the whole
        // stream in the throwable callback.
        subscription = Observable.merge(observables)
                .toList()
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler())
                .subscribe(zippedTrips -> {
                    processZippedTripsWithStopsAndStopTimes(zippedTrips);
                }, e -> {
                    if (mListener != null){
                        mListener.onGetAllTripsWithStopsAndStopTimesThrowable(e);
                    }
                });
    }

    private Observable<ZippedModelPlanTripWithStopsAndStopTimes> getObservableZippedModelPlanTripWithStopsAndStopTimes(ModelPlanTrip trip) {

        MyRoutePlannerApiEndpointInterface apiEndpointInterface = retrofit.create(MyRoutePlannerApiEndpointInterface.class);

        // zip pairs the stops reply with the stop-times reply for the same trip id and wraps both
        // with the trip. If either call errors, the pair errors.
        return Observable.zip(
                apiEndpointInterface.getTripStops("wroclaw", trip.getId())
                        .observeOn(MyScheduler.getMainThreadScheduler())
                        .subscribeOn(MyScheduler.getScheduler()),
                apiEndpointInterface.getTripStopTimes("wroclaw", trip.getId())
                        .observeOn(MyScheduler.getMainThreadScheduler())
                        .subscribeOn(MyScheduler.getScheduler()),
                (tripStops, tripStopTimes) -> {
                    return new ZippedModelPlanTripWithStopsAndStopTimes(trip, tripStops, tripStopTimes);
                }).observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
    }


    private void processZippedTripsWithStopsAndStopTimes(List<ZippedModelPlanTripWithStopsAndStopTimes> zippedList) {

        ArrayList<TripWithStopsAndStopTimes> result = new ArrayList<>();

        for (ZippedModelPlanTripWithStopsAndStopTimes zippedListElement : zippedList){
            // One bad pair aborts the whole result: a single failure is reported and the trips
            // already converted are discarded.
            if (zippedListElement.isResponseOk()){
                result.add(new TripWithStopsAndStopTimes(zippedListElement));
            }
            else {
                Log.e("ZippedModelPlan", zippedListElement + " responses not okay :(");
                if (mListener != null)
                    mListener.onGetAllTripsWithStopsAndStopTimesFailure("Błąd ładowania przystanków i czasów dojazdu");
                return;
            }
        }
        if (mListener != null)
            mListener.onGetAllTripsWithStopsAndStopTimesSuccess(result);
    }

    public void unsubscribe() {
        // Cancels the trip-list request and the merged detail requests. Either may be null if
        // execute has not reached that stage.
        if (planGetTrips != null)
            planGetTrips.unsubscribe();
        if (subscription != null)
            subscription.unsubscribe();
    }
}

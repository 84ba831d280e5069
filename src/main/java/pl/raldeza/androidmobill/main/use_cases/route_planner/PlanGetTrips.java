/*
 * Fetches the trips of one route in the fixed area "wroclaw" and reports them through
 * OnUseCaseInteractionListener. execute is package-private and is called here by
 * PlanGetAllTripsWithStopsAndStopTimes, which filters the result. The constructor stores the
 * listener and then injects Retrofit from a newly built BackendTripPlannerComponent. unsubscribe
 * cancels the latest request.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.BackendTripPlannerModule;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendTripPlannerComponent;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyRoutePlannerApiEndpointInterface;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanTrip;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class PlanGetTrips {

    @Inject
    protected Retrofit retrofit;

    private OnUseCaseInteractionListener mListener;
    private Subscription subscription;

    public interface OnUseCaseInteractionListener {
        void onGetPlanTripsSuccess(List<ModelPlanTrip> planTrips);
        void onGetPlanTripsFailure(String message);
        void onGetPlanTripsThrowable(Throwable t);
    }

    public PlanGetTrips(OnUseCaseInteractionListener listener){
        this.mListener = listener;
        injectDependencies();
    }

    private void injectDependencies (){
        DaggerBackendTripPlannerComponent.builder()
                .backendTripPlannerModule(new BackendTripPlannerModule())
                .build()
                .inject(this);
    }

    void execute(String routeId){
        getTrips(routeId);
    }

    private void getTrips(String routeId) {
        // Keeping the subscription lets the composite use case cancel this request through
        // unsubscribe.
        subscription = getObservable(routeId).subscribe(response -> {
            Log.d("Response body", String.valueOf(response.body()));
            Log.d("Response raw", String.valueOf(response.raw().toString()));
            Log.d("Response code", String.valueOf(response.code()));
            Log.d("Response message", String.valueOf(response.message()));
            // Status 200 or 201 hands the body to onGetPlanTripsSuccess, and 500 reports the
            // server's status message. Any other code, such as 404, reports a failure that
            // includes the number.
            if (response.code() == 200 || response.code() == 201) {
                processTripsResponse(response);
            }
            else if (response.code() == 500){
                if (mListener != null) mListener.onGetPlanTripsFailure("Wystąpił błąd: " + response.message());
            }
            else {
                if (mListener != null)
                    mListener.onGetPlanTripsFailure("Wystąpił błąd przy pobieraniu eventów (" + response.code() + ")");
            }
        }, e -> mListener.onGetPlanTripsThrowable(e));
    }

    private void processTripsResponse(Response<List<ModelPlanTrip>> response) {
        if (mListener != null)
            mListener.onGetPlanTripsSuccess(response.body());
    }

    /**
     * Subscribed on MyScheduler.getScheduler() and observed on getMainThreadScheduler(), so the
     * composite's filtering and second stage start on the latter.
     */
    private Observable<Response<List<ModelPlanTrip>>> getObservable(String routeId) {
        return retrofit
                .create(MyRoutePlannerApiEndpointInterface.class)
                .getTrips("wroclaw", routeId)
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    public void unsubscribe() {
        if (subscription != null)
            subscription.unsubscribe();
    }
}

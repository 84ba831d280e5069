/*
 * Requests a trip plan between two coordinates from a route-planner backend and reports the result
 * to one listener. The constructor injects Retrofit through the application's trip-planner
 * component and stores the listener. execute builds the request parameters, getObservable turns
 * them into a Retrofit call, and getRoutes subscribes and maps the HTTP status to a success,
 * failure or throwable callback. The call runs on MyScheduler's background scheduler and delivers
 * on its main-thread scheduler. The stored subscription lets unsubscribe cancel the pending
 * request.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyRoutePlannerApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.params.route_planner.ParamsRoutePlanner;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerResponse;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerTripPlan;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class PlanTrip {

    /**
     * Set by the injector inside the constructor; getObservable dereferences it, so it must be
     * filled before execute runs.
     */
    @Inject protected Retrofit retrofit;

    /**
     * Field initializers run before the constructor body, so this is already set when
     * injectDependencies reads it.
     */
    private MyApplication application = MyApplication.getApplication();
    /**
     * Each execute overwrites this, so unsubscribe cancels only the most recent request.
     */
    private Subscription subscription;
    private OnUseCaseInteractionListener mListener;

    /**
     * Failure receives a ready-to-show message built here, while throwable receives the error from
     * the Rx error path.
     */
    public interface OnUseCaseInteractionListener {
        void onPlanTripSuccess(ResponseRoutePlannerTripPlan tripPlan);
        void onPlanTripFailure(String error);
        void onPlanTripThrowable(Throwable t);
    }

    /**
     * Injection happens before the listener is stored, and both happen before any execute call can
     * start a request.
     */
    public PlanTrip(OnUseCaseInteractionListener listener){
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        this.mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendTripPlannerComponent().inject(this);
    }

    /**
     * Wraps the arguments together with fixed values (a literal router string, 0, 5 and true) and
     * returns at once; the outcome arrives later through the listener.
     */
    public void execute(boolean isDestinationTime, Date destinationTime, LatLng from, LatLng to, String routeIdentifier){
        ParamsRoutePlanner params = new ParamsRoutePlanner(isDestinationTime, "wroclaw", destinationTime, from, to, routeIdentifier, 0, 5, true);

        getRoutes(params);
    }

    private void getRoutes(ParamsRoutePlanner paramsRoutePlanner) {
        subscription = getObservable(paramsRoutePlanner)
                .subscribe(planTripResponse -> {
                    // Both 200 and 201 count as success, but a success body without a plan is
                    // reported as a failure message instead of a success callback.
                    if(planTripResponse.code() == 200  || planTripResponse.code() == 201){
                        if(planTripResponse.body().getPlan() != null){

                            processTripPlan(planTripResponse);
                        }else{
                            mListener.onPlanTripFailure("Przepraszamy ale nie posiadamy danych aby wyznaczyć trasę pomiędzy takimi punktami.");
                        }

                    }else if(planTripResponse.code() == 420) {
                        if (mListener != null) mListener.onPlanTripFailure("Wystąpił błąd: " + planTripResponse.message());
                    } else if(planTripResponse.code() == 500) {
                        if (mListener != null) mListener.onPlanTripFailure("Wystąpił błąd: " + planTripResponse.message());
                    } else {
                        // Any other status puts its number in the message, for example 404 gives a
                        // message ending in "(404)".
                        if (mListener != null) mListener.onPlanTripFailure("Wystąpił błąd przy pobieraniu trasy (" + planTripResponse.code() + ")");
                    }
                }, throwable -> {
                    // String.valueOf turns a null message into the text "null", so logging never
                    // throws here.
                    Log.e("Error", String.valueOf(throwable.getMessage()));

                    if(mListener != null) mListener.onPlanTripThrowable(throwable);
                });
    }

    /**
     * Builds a new service proxy on every call and passes the two trailing literals through
     * unchanged; observeOn makes getRoutes' callbacks run on the main-thread scheduler, and
     * subscribeOn keeps the network work on the background one.
     */
    private Observable<Response<ResponseRoutePlannerResponse>> getObservable(ParamsRoutePlanner paramsRoutePlanner) {
        return retrofit.create(MyRoutePlannerApiEndpointInterface.class)
                .calculateRoute(
                    paramsRoutePlanner.getRouterId(),
                    paramsRoutePlanner.getArriveBy(),
                    paramsRoutePlanner.getDate(),
                    paramsRoutePlanner.getTime(),
                    paramsRoutePlanner.getFromPlace(),
                    paramsRoutePlanner.getToPlace(),
                    paramsRoutePlanner.getMode(),
                    paramsRoutePlanner.getTransferPenalty(),
                    paramsRoutePlanner.getNumItineraries(),
                    paramsRoutePlanner.isShowIntermediateStops(),
                    2.0,
                    0.95)
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * Only reached after getRoutes has checked that the plan is not null.
     */
    private void processTripPlan(Response<ResponseRoutePlannerResponse> response) {
        if(mListener != null) mListener.onPlanTripSuccess(response.body().getPlan());
    }

    /**
     * Does nothing before the first execute, because subscription is still null then.
     */
    public void unsubscribe() {
        if(subscription != null) subscription.unsubscribe();
    }
}

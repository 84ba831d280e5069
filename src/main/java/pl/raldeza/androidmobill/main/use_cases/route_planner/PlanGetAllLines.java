/*
 * Downloads the list of routes for the fixed area "wroclaw" and reports it through
 * OnUseCaseInteractionListener. The constructor builds a new BackendTripPlannerComponent to inject
 * Retrofit, then stores the listener. execute subscribes to the request, and the status code of
 * the reply picks the success or failure callback, with stream errors going to the throwable
 * callback. unsubscribe cancels the latest request.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.BackendTripPlannerModule;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendTripPlannerComponent;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyRoutePlannerApiEndpointInterface;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

/**
 * Download all possible lines from server
 */
public class PlanGetAllLines {

    @Inject
    protected Retrofit retrofit;

    private OnUseCaseInteractionListener mListener;
    private Subscription subscription;

    public interface OnUseCaseInteractionListener {
        void onGetPlanLinesSuccess(List<ModelPlanRoute> planLines);
        void onGetPlanLinesFailure(String message);
        void onGetPlanLinesThrowable(Throwable t);
    }

    public PlanGetAllLines(OnUseCaseInteractionListener listener){
        injectDependencies();
        this.mListener = listener;
    }

    public void execute(){
        getLines();
    }

    /**
     * loading lines
     */
    private void getLines() {
        // Response details are logged before dispatch. Keeping the subscription lets unsubscribe
        // cancel this request.
        subscription = getObservable().subscribe(response -> {

            Log.d("Response body", String.valueOf(response.body()));
            Log.d("Response raw", String.valueOf(response.raw().toString()));
            Log.d("Response code", String.valueOf(response.code()));
            Log.d("Response message", String.valueOf(response.message()));
            // Status 200 or 201 passes the body to onGetPlanLinesSuccess, and 500 gives a failure
            // with the server's status message. Any other code gives a failure naming the code;
            // for example, 404 lands in the final branch.
            if (response.code() == 200 || response.code() == 201) {
                processLinesResponse(response);
            }
            else if (response.code() == 500){
                if (mListener != null) mListener.onGetPlanLinesFailure("Wystąpił błąd: " + response.message());
            }
            else {
                if (mListener != null)
                    mListener.onGetPlanLinesFailure("Wystąpił błąd przy pobieraniu eventów (" + response.code() + ")");
            }
        }, e -> mListener.onGetPlanLinesThrowable(e));

    }

    private void processLinesResponse(Response<List<ModelPlanRoute>> response) {
        if (mListener != null)
            mListener.onGetPlanLinesSuccess(response.body());
    }

    /**
     * The request runs on MyScheduler.getScheduler() and is observed on getMainThreadScheduler(),
     * where the callbacks above run.
     */
    private Observable<Response<List<ModelPlanRoute>>> getObservable() {
        return retrofit
                .create(MyRoutePlannerApiEndpointInterface.class)
                .getAllRoutes("wroclaw")
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    private void addListener(OnUseCaseInteractionListener l) {
        mListener = l;
    }

    public void unsubscribe(){
        if (subscription != null)
            subscription.unsubscribe();
    }

    private void injectDependencies (){
        // Each instance builds its own component, so every PlanGetAllLines gets Retrofit through a
        // fresh BackendTripPlannerModule.
        DaggerBackendTripPlannerComponent.builder()
                .backendTripPlannerModule(new BackendTripPlannerModule())
                .build()
                .inject(this);
    }
}

/*
 * Sends one geocoding query for an area and address and reports the outcome through
 * OnUseCaseInteractionListener. The constructor injects Retrofit from the application's component
 * and stores the listener. execute builds the request headers, subscribes to the endpoint call and
 * maps the reply to a callback: success with the caller's request id, failure with a
 * string-resource message, or the throwable on error. unsubscribe cancels the subscription from
 * the latest execute.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyGeocodeApiEndPointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.main.models.trip_planner.PlannerPlace;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetGeocode {

    private MyApplication application = MyApplication.getApplication();

    @Inject
    protected Retrofit retrofit;

    private Subscription subscription;

    private GetGeocode.OnUseCaseInteractionListener mListener;

    public interface OnUseCaseInteractionListener {
        void onGetGeocodeSuccess(int requestId, List<PlannerPlace> places);
        void onGetGeocodeFailure(String message);
        void onGetGeocodeThrowable(Throwable e);
    }

    public GetGeocode(GetGeocode.OnUseCaseInteractionListener listener){
        injectDependencies();
        addListener(listener);
    }

    private void addListener(GetGeocode.OnUseCaseInteractionListener listener) {
        this.mListener = listener;
    }

    private void injectDependencies (){
        application.getBackendWinixOtpComponent().inject(this);
    }

    /**
     * requestId is not sent to the server; it is only handed back in onGetGeocodeSuccess so the
     * caller can match replies to requests.
     */
    public void execute(int requestId, String area, String address){
        processRequest(requestId, area, address);
    }

    private void processRequest(int requestId, String area, String address){
        MyHeaders headers = new MyHeaders(application.getBaseContext());

        // Each call overwrites subscription, so unsubscribe only reaches the most recent request.
        subscription = getObservable(headers, area, address)
                .subscribe(response -> {
                    // Only 200 and 201 count as success. Any other status, or a body whose
                    // container reports incorrect data, yields the same failure message.
                    if (response.code() == 200 || response.code() == 201) {
                        ResponseContainer<List<PlannerPlace>> container = response.body();
                        if (container.isDataCorrect()) {
                            processResult(requestId, container.getData());
                        }
                        else mListener.onGetGeocodeFailure(application.getString(R.string.response_container_incorrect_server_answer));
                    }
                    else mListener.onGetGeocodeFailure(application.getString(R.string.response_container_incorrect_server_answer));

                }, e -> {
                    Log.e("Error", String.valueOf(e.getMessage()));
                    mListener.onGetGeocodeThrowable(e);
                });
    }


    /**
     * The call is subscribed on MyScheduler.getScheduler() and its results are observed on
     * getMainThreadScheduler(), so the listener callbacks run on the latter.
     */
    private Observable<Response<ResponseContainer<List<PlannerPlace>>>> getObservable(MyHeaders headers, String area, String address){
        return retrofit.create(MyGeocodeApiEndPointInterface.class)
                .geocode(headers.getHeaderMobillVersion(),
                        headers.getContentType(),
                        headers.getLoginHeader(),
                        headers.getDevice(),
                        area,
                        address)
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    private void processResult(int requestId, List<PlannerPlace> data) {
        mListener.onGetGeocodeSuccess(requestId, data);
    }

    public void unsubscribe() {
        if (subscription != null)
            subscription.unsubscribe();
    }
}

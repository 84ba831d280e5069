/*
 * Sends one point-of-sale check to the backend and turns the reply into a callback on the listener
 * given to the constructor. The constructor first injects the Retrofit field and then stores the
 * listener, and both must be in place before execute. execute builds the call in getObservable,
 * which runs the request on MyScheduler's background scheduler and delivers results on its
 * main-thread scheduler. The subscriber maps the HTTP code and the body status onto the listener's
 * callbacks. The subscription is kept so that unsubscribe can cancel the request.
 */
package pl.raldeza.androidmobill.main.use_cases.points_of_sale;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyBeaconApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsCheckPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCheckPointOfSale;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class CheckPointOfSale {

    /**
     * Null until the constructor runs injectDependencies; getObservable reads it to create the
     * endpoint for each request.
     */
    @Inject
    protected Retrofit retrofit;

    /**
     * Captured once per instance; it supplies both the injection component and the context used to
     * build request headers.
     */
    private MyApplication application = MyApplication.getApplication();

    private OnUseCaseInteractionListener mListener;
    /**
     * Each execute overwrites this, so unsubscribe cancels only the most recent request.
     */
    private Subscription subscription;

    public CheckPointOfSale(OnUseCaseInteractionListener listener){
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendPHPComponent().inject(this);
    }

    public void execute(ParamsCheckPointOfSale params, String identifier) {
        processCheckPointOfSale(params, identifier);
    }

    /**
     * Reports success straight away, with no network call and no change to the subscription.
     */
    public void forceSuccess(){
        mListener.onCheckPointOfSaleSuccess();
    }

    /**
     * A 200 reply with correct data means success, and a body status of 1 means the user must log
     * in again. Any other 200 body is a failure, and a non-200 code fails with a fixed message.
     */
    private void processCheckPointOfSale(ParamsCheckPointOfSale params, String identifier) {
        subscription =
                getObservable(new MyHeaders(application.getBaseContext()), params, identifier)
                        .subscribe(response -> {
                            if (response.code() == 200) {
                                ResponseContainer<ResponseCheckPointOfSale> answer = response.body();
                                if (answer.isDataCorrect()) {
                                    mListener.onCheckPointOfSaleSuccess();
                                } else if (answer.getStatus() == 1) {
                                    mListener.onNeedToLogin();
                                } else {
                                    // A failure is reported only when the body carries data with a
                                    // message; otherwise this branch ends with no callback at all.
                                    if (answer.getData() != null && answer.getData().getMessage() != null)
                                        mListener.onCheckPointOfSaleFailure(answer.getData().getMessage());
                                }
                            } else {
                                mListener.onCheckPointOfSaleFailure("Błąd przetworzenia miejsca sprzedaży");
                            }
                        }, e -> {
                            // Network or parsing errors end the stream here; String.valueOf keeps
                            // a null message from breaking the log call.
                            Log.e("Error", String.valueOf(e.getMessage()));
                            mListener.onCheckPointOfSaleThrowable(e);
                        });
    }

    /**
     * The request carries the version, content-type, login and device headers, plus the company id
     * and identifier taken from params.
     */
    private Observable<Response<ResponseContainer<ResponseCheckPointOfSale>>> getObservable(MyHeaders headers, ParamsCheckPointOfSale params, String identifier) {
        return retrofit.create(MyBeaconApiEndpointInterface.class)
                .checkPointOfSale(headers.getHeaderMobillVersion(),
                        headers.getContentType(),
                        headers.getLoginHeader(),
                        headers.getDevice(),
                        params.getCompany_id(),
                        params.getIdentifier())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * In each path of the subscriber, at most one of these methods is invoked per execute.
     */
    public interface OnUseCaseInteractionListener {
        void onCheckPointOfSaleSuccess();
        void onCheckPointOfSaleFailure(String errorMessage);
        void onCheckPointOfSaleThrowable(Throwable throwable);
        void onNeedToLogin();
    }

    /**
     * Safe to call before execute, because a missing subscription is skipped.
     */
    public void unsubscribe() {
        if (subscription != null)
            subscription.unsubscribe();
    }
}

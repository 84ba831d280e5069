/*
 * Fetches the list of companies from the backend and hands it to the listener given to the
 * constructor. Construction injects the Retrofit field, then stores the listener. execute builds
 * the request in getObservable, which runs on MyScheduler's background scheduler and delivers the
 * result on its main-thread scheduler. The subscriber logs the reply and then reports success with
 * the list, a failure with an empty message, or the thrown error. The last subscription is kept
 * for unsubscribe.
 */
package pl.raldeza.androidmobill.main.use_cases.points_of_sale;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyBeaconApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCompany;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetCompanies {

    /**
     * Assigned by the component during construction and read by getObservable for each request.
     */
    @Inject
    protected Retrofit retrofit;

    private MyApplication application = MyApplication.getApplication();

    private OnUseCaseInteractionListener mListener;
    /**
     * Replaced by each execute, so unsubscribe cancels only the latest request.
     */
    private Subscription subscription;

    /**
     * Injection happens before the listener is stored, so the instance is ready for execute once
     * the constructor returns.
     */
    public GetCompanies(OnUseCaseInteractionListener listener){
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendPHPComponent().inject(this);
    }

    public void execute() {
        processCompanies();
    }

    private void processCompanies() {
        subscription = getObservable(new MyHeaders(application.getBaseContext()))
                .subscribe(response -> {
                    // The body, raw response, code and message are logged for every reply before
                    // any branching.
                    Log.d("Response body", String.valueOf(response.body()));
                    Log.d("Response raw", String.valueOf(response.raw().toString()));
                    Log.d("Response code", String.valueOf(response.code()));
                    Log.d("Response message", String.valueOf(response.message()));

                    // Both 200 and 201 count as success codes; for example, a 404 takes this
                    // branch and reports a failure with an empty message.
                    if(!(response.code() == 200 || response.code() == 201)) {
                        mListener.onGetCompaniesFailure("");
                    } else {
                        // Unlike the other point-of-sale calls, no status of 1 is checked here, so
                        // a login-required reply is reported as an ordinary failure.
                        ResponseContainer<List<ResponseCompany>> answer = response.body();
                        // When the data is not correct, the failure is reported with an empty message.
                        if (answer.isDataCorrect()) {
                            processGetCompaniesResult(answer.getData());
                        } else {
                            mListener.onGetCompaniesFailure("");
                        }
                    }
                }, e -> {
                    // Errors from the network or from parsing arrive here instead of in the
                    // response handler.
                    Log.e("Error", String.valueOf(e.getMessage()));
                    mListener.onGetCompaniesThrowable(e);
                });
    }

    /**
     * Only the four standard headers are sent; the request has no parameters.
     */
    private Observable<Response<ResponseContainer<List<ResponseCompany>>>> getObservable(MyHeaders headers) {
        return retrofit.create(MyBeaconApiEndpointInterface.class)
                .getCompanies(headers.getHeaderMobillVersion(),
                        headers.getContentType(),
                        headers.getLoginHeader(),
                        headers.getDevice())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * The list from the body is passed on unchanged, so it may be empty.
     */
    private void processGetCompaniesResult(List<ResponseCompany> responseCompanies) {
        mListener.onGetCompaniesSuccess(responseCompanies);
    }

    /**
     * Each execute leads to at most one of these callbacks.
     */
    public interface OnUseCaseInteractionListener{
        void onGetCompaniesSuccess(List<ResponseCompany> responseCompanies);
        void onGetCompaniesFailure(String message);
        void onGetCompaniesThrowable(Throwable throwable);
    }

    /**
     * Does nothing if execute was never called.
     */
    public void unsubscribe(){
        if (subscription != null)
            subscription.unsubscribe();
    }
}

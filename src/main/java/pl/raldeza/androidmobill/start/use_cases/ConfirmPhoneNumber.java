/*
 * Sends a confirmation code for a logged-in user to the login API and reports the result to a
 * listener. The constructor has Retrofit injected through the application's backend component,
 * then stores the listener. execute checks its inputs, builds a JSON body from the user's id and
 * the code, and subscribes to the request. The request runs on MyScheduler.getScheduler, and its
 * reply is delivered on the main-thread scheduler. The subscription is kept so that unsubscribe
 * can stop a pending reply from reaching the listener.
 */
package pl.raldeza.androidmobill.start.use_cases;

import com.google.gson.JsonObject;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;

public class ConfirmPhoneNumber {

    private MyApplication application;
    /**
     * Replaced on every request, so unsubscribe only reaches the most recent one.
     */
    private Subscription subscription;
    private OnUseCaseInteractionListener mListener;

    /**
     * Assigned during the constructor's inject call; getObservable reads it, so it must be set
     * before execute runs.
     */
    @Inject
    protected Retrofit retrofit;

    public ConfirmPhoneNumber(OnUseCaseInteractionListener mListener) {
        application = MyApplication.getApplication();
        injectDependencies();
        addListener(mListener);
    }

    private void addListener(OnUseCaseInteractionListener mListener) {
        this.mListener = mListener;
    }

    private void injectDependencies() {
        MyApplication.getApplication().getBackendWinixComponent().inject(this);
    }

    /**
     * Returns without any listener callback when the login response has no user or the code is
     * null; the user check comes first because createJsonRequest reads the user's id.
     */
    public void execute(ResponseLogin responseLogin, String confirmCode) {
        if (responseLogin.getUser() == null) {
            return;
        }

        if (confirmCode == null) {
            return;
        }

        confirmPhone(responseLogin, confirmCode);
    }

    private void confirmPhone(ResponseLogin responseLogin, String confirmCode) {
        subscription = getObservable(new MyHeaders(application.getBaseContext()), responseLogin, confirmCode)
                .subscribe(response -> {

                    // Only HTTP 200 reads the body; any other code gets the generic unknown-error
                    // string.
                    if (response.code() == 200) {
                        ResponseContainer<EmptyResponse> responseContainer = response.body();

                        if (responseContainer.isDataCorrect()) {
                            mListener.onPhoneConfirmedSuccess();
                        } else {
                            // Status 15 gets its own string resource; every other rejected status
                            // shows the message the container carries.
                            if (responseContainer.getStatus() == 15) {
                                mListener.onPhoneConfirmedFailure(application.getString(R.string.confirm_phone_incorrect_code));
                            } else {
                                mListener.onPhoneConfirmedFailure(responseContainer.getStatusErrorMsg());
                            }
                        }
                    } else {
                        mListener.onPhoneConfirmedFailure(application.getString(R.string.cannot_connect_unknown_error));
                    }

                }, throwable -> {
                    // Transport and parsing errors reach the listener as the throwable itself, not
                    // as text.
                    mListener.onPhoneConfirmedThrowable(throwable);
                });
    }

    private rx.Observable<Response<ResponseContainer<EmptyResponse>>> getObservable(MyHeaders myHeaders, ResponseLogin responseLogin,
                                                                                    String confirmCode) {

        return retrofit
                .create(MyLoginApiEndpointInterface.class)
                .confirmPhoneNumber(
                        myHeaders.getHeaderMobillVersion(),
                        myHeaders.getContentType(),
                        myHeaders.getDevice(),
                        createJsonRequest(responseLogin, confirmCode)
                )
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());

    }

    /**
     * Example: a user with id 42 and code "1234" give a body with user_id 42 and confirm_code
     * "1234".
     */
    private JsonObject createJsonRequest(ResponseLogin responseLogin, String confirmCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", responseLogin.getUser().id);
        jsonObject.addProperty("confirm_code", confirmCode);
        return jsonObject;
    }

    /**
     * Does nothing before the first execute; after it runs, a reply still in flight no longer
     * reaches the listener.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    public interface OnUseCaseInteractionListener {
        void onPhoneConfirmedSuccess();

        void onPhoneConfirmedFailure(String errorMsg);

        void onPhoneConfirmedThrowable(Throwable e);
    }

}

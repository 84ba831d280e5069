/*
 * Requests a password reset and turns the server's reply into a display string for a listener. The
 * constructor injects Retrofit through the application's backend component. execute sends the JSON
 * from ParamsForgetPassword and logs each reply at debug level. It then maps the reply status
 * through getStatusMsg to pick the text for onChagePasswordSuccess or onChagePasswordFailure. The
 * returned subscription is not stored, so nothing here can cancel a request once it has started.
 */
package pl.raldeza.androidmobill.start.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.login.ParamsForgetPassword;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ForgotPassword {

    @Inject
    protected Retrofit retrofit;

    private MyApplication application;
    private OnUseCaseInteractionListener mListener;

    public ForgotPassword(OnUseCaseInteractionListener mListener) {
        application = MyApplication.getApplication();
        injectDependencies();
        this.mListener = mListener;
    }

    private void injectDependencies() {
        MyApplication.getApplication().getBackendWinixComponent().inject(this);
    }

    public void execute(ParamsForgetPassword paramsForgetPassword) {
        getObservable(new MyHeaders(application.getBaseContext()), paramsForgetPassword)
                .subscribe(response -> {

                    // Logs the body, raw response, code and message for every reply before any
                    // status check.
                    Log.d("Response body", String.valueOf(response.body()));
                    Log.d("Response raw", String.valueOf(response.raw().toString()));
                    Log.d("Response code", String.valueOf(response.code()));
                    Log.d("Response message", String.valueOf(response.message()));

                    // Gathers every path without a usable body so they all end in the single
                    // failure call below.
                    boolean unknownErrorOccured = false;

                    // Both 200 and 201 are accepted; any other code, or a null body, ends in the
                    // status 100 message.
                    if (response.code() == 200 || response.code() == 201) {
                        ResponseContainer<EmptyResponse> responseContainer = response.body();

                        if (responseContainer != null) {
                            // The text is looked up once and shared by both branches; for example,
                            // status 3 gives the incorrect-email string through
                            // onChagePasswordFailure.
                            String message = getStatusMsg(responseContainer.getStatus());

                            switch (responseContainer.getStatus()) {
                                // Only status 0 counts as success; every other value goes to the
                                // failure callback.
                                case 0:
                                    mListener.onChagePasswordSuccess(message);
                                    break;
                                default:
                                    mListener.onChagePasswordFailure(message);
                                    break;
                            }
                        } else {
                            unknownErrorOccured = true;
                        }
                    } else {
                        unknownErrorOccured = true;
                    }

                    if (unknownErrorOccured) {
                        // 100 is used locally for every unusable reply and selects the
                        // unknown-error string.
                        mListener.onChagePasswordFailure(getStatusMsg(100));
                    }

                }, throwable -> {
                    // getMessage() may be null, so it is passed through String.valueOf.
                    Log.e("Error", String.valueOf(throwable.getMessage()));
                    mListener.onChagePasswordThrowable(throwable);
                });
    }

    /**
     * Sends the version and content-type headers but no device header, and delivers the reply on
     * the main-thread scheduler.
     */
    private rx.Observable<Response<ResponseContainer<EmptyResponse>>> getObservable(MyHeaders myHeaders, ParamsForgetPassword paramsForgetPassword) {
        return retrofit
                .create(MyLoginApiEndpointInterface.class)
                .forgetPassword(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), paramsForgetPassword.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());

    }

    /**
     * Maps 0, 3 and 100 to string resources; any other code matches no case and returns the
     * initial value unchanged.
     */
    private String getStatusMsg(int resultCode) {
        String status = "";

        switch (resultCode) {
            case 0:
                status = application.getString(R.string.login_reset_password_alert_email_sent_msg);
                break;
            case 3:
                status = application.getString(R.string.login_reset_password_incorrect_email);
                break;
            case 100:
                status = application.getString(R.string.login_reset_password_unknown_error);
                break;
        }

        return status;
    }

    public interface OnUseCaseInteractionListener {

        void onChagePasswordSuccess(String message);

        void onChagePasswordFailure(String errorMessage);

        void onChagePasswordThrowable(Throwable throwable);
    }

}

/*
 * Signs a user in with the JSON built from a User and reports a ResponseLogin or an error string
 * to a listener. Retrofit is injected through the application's backend component before the
 * listener is stored. execute sends the request through the login endpoint, with delivery on the
 * main-thread scheduler, and keeps the subscription so unsubscribe can stop a pending reply.
 * Server statuses 13 and 30 get their own string resources; every other unsuccessful reply shares
 * one generic message.
 */
package pl.raldeza.androidmobill.start.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;

public class LogIn {

    private MyApplication application;
    /**
     * Holds only the latest request's subscription; a second execute overwrites it.
     */
    private Subscription subscription;
    private OnUseCaseInteractionListener mListener;

    @Inject
    protected Retrofit retrofit;

    public LogIn(OnUseCaseInteractionListener mListener) {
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

    public void execute(User user) {
        logIn(user);
    }

    private void logIn(User user) {

        subscription = getObservable(new MyHeaders(application.getBaseContext()), user)
                .subscribe(response -> {
                    // Set for a non-200 code or an unrecognised status, so both paths end in the
                    // incorrect-server-answer string.
                    boolean unknownErrorOccured = false;

                    if (response.code() == 200) {

                        ResponseContainer<ResponseLogin> responseContainer = response.body();

                        // Success is decided by isDataCorrect, not by the HTTP code alone.
                        if (responseContainer.isDataCorrect()) {
                            processSignInResult(responseContainer.getData());
                        } else {
                            // Example: status 13 gives the incorrect user-or-password string, 30
                            // gives the old-protocol string, and status 5 sets the flag.
                            if (responseContainer.getStatus() == 13) {
                                mListener.onLogInFailure(application.getString(R.string.login_incorrect_user_or_password));
                            } else if (responseContainer.getStatus() == 30) {
                                mListener.onLogInFailure(application.getString(R.string.response_container_you_are_using_old_protocol));
                            } else {
                                unknownErrorOccured = true;
                            }
                        }
                    } else {
                        unknownErrorOccured = true;
                    }

                    if (unknownErrorOccured) {
                        mListener.onLogInFailure(application.getString(R.string.login_incorrect_server_answer));
                    }

                }, throwable -> {
                    // The message goes to the log and the throwable itself goes to the listener.
                    Log.e("Error", String.valueOf(throwable.getMessage()));
                    mListener.onLogInThrowable(throwable);
                });
    }

    /**
     * Sends the version and content-type headers; the request runs on MyScheduler.getScheduler.
     */
    private rx.Observable<Response<ResponseContainer<ResponseLogin>>> getObservable(MyHeaders myHeaders, User user) {

        return retrofit
                .create(MyLoginApiEndpointInterface.class)
                .logIn(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), user.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());

    }

    /**
     * The one place where a successful payload leaves this class.
     */
    private void processSignInResult(ResponseLogin responseLogin) {
        mListener.onLogInSuccess(responseLogin);
    }

    /**
     * Does nothing if execute was never called.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public interface OnUseCaseInteractionListener {
        void onLogInSuccess(ResponseLogin responseLogin);

        void onLogInFailure(String message);

        void onLogInThrowable(Throwable e);
    }
}

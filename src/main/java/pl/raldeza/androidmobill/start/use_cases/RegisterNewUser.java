/*
 * Registers a new account from a User and reports to a listener either the ResponseLogin with the
 * server's message, or a status code with error text. The constructor injects Retrofit through the
 * application's backend component. The request runs on MyScheduler.getScheduler and replies on the
 * main-thread scheduler. The subscription is not stored, so nothing here can cancel it.
 */
package pl.raldeza.androidmobill.start.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisterNewUser {

    private MyApplication application;
    private OnUseCaseInteractionListener mListener;

    @Inject
    protected Retrofit retrofit;

    public RegisterNewUser(OnUseCaseInteractionListener mListener) {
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

       getObservable(new MyHeaders(application.getBaseContext()), user)
                .subscribe(response -> {
                    // Only a non-200 HTTP code sets this flag.
                    boolean unknownErrorOccurred = false;

                    if (response.code() == 200) {

                        ResponseContainer<ResponseLogin> responseContainer = response.body();

                        // A 200 reply whose data is incorrect forwards the server's own status
                        // with prepareErrorMessage's text, so the listener can branch on the code.
                        if (responseContainer.isDataCorrect()) {
                            mListener.onRegisterSuccess(responseContainer.getData(), responseContainer.getMessage());
                        } else {
                            mListener.onRegisterFailure(responseContainer.getStatus(), responseContainer.prepareErrorMessage());
                        }
                    } else {
                        unknownErrorOccurred = true;
                    }

                    if (unknownErrorOccurred) {
                        // Non-200 replies are reported as status 100, with the static
                        // ResponseContainer.getStatusErrorMsg supplying the text for that code.
                        mListener.onRegisterFailure(100, ResponseContainer.getStatusErrorMsg(100));
                    }

                }, throwable -> {
                    Log.e("Error", String.valueOf(throwable.getMessage()));
                    // Transport or parsing errors reach the listener as the throwable, after its
                    // message is logged.
                    mListener.onRegisterThrowable(throwable);
                });
    }

    /**
     * Sends the version and content-type headers with the User's JSON from createJsonObject.
     */
    private rx.Observable<Response<ResponseContainer<ResponseLogin>>> getObservable(MyHeaders myHeaders, User user) {
        return retrofit
                .create(MyLoginApiEndpointInterface.class)
                .registerUser(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), user.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    public interface OnUseCaseInteractionListener {
        void onRegisterSuccess(ResponseLogin responseLogin, String message);

        void onRegisterFailure(int statusCode, String message);

        void onRegisterThrowable(Throwable e);

    }

}

/*
 * Signs in with Facebook login parameters and hands the server's ResponseLogin to a listener.
 * Unlike the other use cases here, it is injected through getBackendRailsComponent, so its
 * Retrofit comes from that component. The reply is a bare ResponseLogin rather than a
 * ResponseContainer, so success is judged by the HTTP code alone. The subscription is kept so
 * unsubscribe can stop a pending reply.
 */
package pl.raldeza.androidmobill.start.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.login.ParamsFacebookLogin;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;

public class LogInFacebook {

    private MyApplication application;
    private Subscription subscription;
    private OnUseCaseInteractionListener mListener;

    @Inject
    protected Retrofit retrofit;

    public LogInFacebook(OnUseCaseInteractionListener mListener) {
        application = MyApplication.getApplication();
        injectDependencies();
        addListener(mListener);
    }

    private void addListener(OnUseCaseInteractionListener mListener) {
        this.mListener = mListener;
    }

    private void injectDependencies() {
        MyApplication.getApplication().getBackendRailsComponent().inject(this);
    }

    public void execute(ParamsFacebookLogin paramsFacebookLogin) {
        logIn(paramsFacebookLogin);
    }

    private void logIn(ParamsFacebookLogin paramsFacebookLogin) {

        subscription = getObservable(new MyHeaders(application.getBaseContext()), paramsFacebookLogin)
                .subscribe(response -> {

                    // Each reply is logged at debug level before its code is checked.
                    Log.d("Response body", String.valueOf(response.body()));
                    Log.d("Response raw", String.valueOf(response.raw().toString()));
                    Log.d("Response code", String.valueOf(response.code()));
                    Log.d("Response message", String.valueOf(response.message()));

                    // 200 and 201 both count as success; the body is passed on without being
                    // examined.
                    if (response.code() == 200 || response.code() == 201) {
                        processSignInResult(response);
                    } else {
                        // Every other HTTP code gives a fixed literal message instead of a string
                        // resource.
                        mListener.onLogInFailure("Błąd logowania");
                    }

                }, throwable -> {
                    Log.e("Error", String.valueOf(throwable.getMessage()));
                    mListener.onLogInThrowable(throwable);
                });

    }

    private rx.Observable<Response<ResponseLogin>> getObservable(MyHeaders myHeaders, ParamsFacebookLogin paramsFacebookLogin) {

        // Sends only the content-type header; no version or device header goes with this request.
        return retrofit
                .create(MyLoginApiEndpointInterface.class)
                .logInFacebook(myHeaders.getContentType(), paramsFacebookLogin.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());

    }

    /**
     * Forwards response.body() as it is, so the listener receives whatever Retrofit decoded.
     */
    private void processSignInResult(Response<ResponseLogin> response) {
        mListener.onLogInFacebookSuccess(response.body());
    }

    /**
     * Does nothing before the first execute.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public interface OnUseCaseInteractionListener {
        void onLogInFacebookSuccess(ResponseLogin responseLogin);

        void onLogInFailure(String errorMessage);

        void onLogInThrowable(Throwable e);
    }
}

/*
 * Asks the backend to refresh the login token and reports the outcome through a listener. The
 * constructor stores the listener and application, then has the application's component fill the
 * Retrofit field, which execute needs. execute builds the headers and subscribes to the refresh
 * call on MyScheduler's background scheduler, with results delivered on its main-thread scheduler.
 * Each response or error produces one listener callback, and unsubscribe cancels the most recent
 * request.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class RefreshToken {

    private MyApplication application;
    private OnUseCaseInteractionListener mListener;

    @Inject protected Retrofit retrofit;
    private Subscription subscription;

    /**
     * The application must be set before injectDependencies, which reads it; retrofit stays null
     * until injection finishes.
     */
    public RefreshToken(OnUseCaseInteractionListener listener) {
        this.mListener = listener;
        this.application = MyApplication.getApplication();
        injectDependencies();
    }

    /**
     * One of these fires per execute, on MyScheduler's main-thread scheduler, unless the request
     * is cancelled first.
     */
    public interface OnUseCaseInteractionListener{
        void onRefreshTokenSuccessful(ResponseLogin responseLogin);
        void onRefreshTokenFailure(String errorContent);
        void onRefreshTokenThrowable(Throwable t);
        void onNeedToLogin();
    }

    private void injectDependencies(){
        application.getBackendWinixComponent().inject(this);
    }

    public void execute() {
        refreshToken();
    }

    private void refreshToken(){
        // Each call overwrites subscription without cancelling the earlier one, so unsubscribe
        // reaches only the latest request.
        subscription = getObservable(new MyHeaders(application.getBaseContext())).subscribe(response -> {
                    // Only code 200 reads the body; any other code, such as 401 or 500, goes
                    // straight to onRefreshTokenFailure with the fixed message.
                    if (response.code() == 200) {
                        ResponseContainer<ResponseLogin> container = response.body();
                        // Status 1 counts as an expired session only when the data is not correct;
                        // any other status also uses the fixed failure message.
                        if(container.isDataCorrect())
                            processUpdatePhoneResult(container.getData());
                        else if(container.getStatus() == 1)
                            mListener.onNeedToLogin();
                        else
                            mListener.onRefreshTokenFailure("Błąd odświeżenia tokena");

                    } else{
                        mListener.onRefreshTokenFailure("Błąd odświeżenia tokena");
                    }

                },

                e -> {
                    // String.valueOf turns a null message into the text "null", so the log call
                    // always gets a string.
                    Log.e("Error", String.valueOf(e.getMessage()));
                    mListener.onRefreshTokenThrowable(e);
                });
    }
    /**
     * Creates a fresh endpoint proxy from retrofit on every call; subscribeOn places the request
     * on the background scheduler, and observeOn moves results to the main-thread scheduler.
     */
    private Observable<Response<ResponseContainer<ResponseLogin>>> getObservable(MyHeaders myHeaders){
        return retrofit.create(MyLoginApiEndpointInterface.class)
                .refreshToken(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), myHeaders.getLoginHeader(),
                        myHeaders.getDevice())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    private void processUpdatePhoneResult(ResponseLogin responseLogin){
        mListener.onRefreshTokenSuccessful(responseLogin);
    }

    /**
     * Does nothing before execute, because subscription is still null then.
     */
    public void unsubscribe(){
        if (subscription != null)
            subscription.unsubscribe();
    }
}

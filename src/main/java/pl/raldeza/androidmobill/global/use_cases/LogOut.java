/*
 * Sends a logout request through a Retrofit endpoint and reports the outcome to a listener. The
 * constructor injects Retrofit through the application's component before storing the listener, so
 * execute can be called straight after construction. The request is subscribed on MyScheduler's
 * background scheduler and its results are observed on the main-thread scheduler, so listener
 * callbacks run on the main thread. Each execute triggers at most one of the three callbacks, and
 * unsubscribe cancels the most recently started request.
 */
package pl.raldeza.androidmobill.global.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyLoginApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

//Interactor
public class LogOut {
    /**
     * May be null; every callback path checks it before calling, so a null listener just drops the
     * result.
     */
    private OnUseCaseInteractionListener mListener;
    // Eager initialization
    private MyApplication application = MyApplication.getApplication();
    /**
     * Only the latest subscription is kept; calling execute again overwrites it, leaving
     * unsubscribe unable to cancel the earlier request.
     */
    private Subscription subscription;
    @Inject
    protected Retrofit retrofit;

    public LogOut(OnUseCaseInteractionListener listener) {
        // Injection must come first because execute uses the injected retrofit field.
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendWinixComponent().inject(this);
    }

    public void execute(String token) {
        logOut(token);
    }

    /**
     * Headers come from MyHeaders in the endpoint's order: version, content type, login header and
     * device.
     */
    private Observable<Response<ResponseContainer<EmptyResponse>>> getObservable(MyHeaders myHeaders, String token) {
        return retrofit
                .create(MyLoginApiEndpointInterface.class)
                .logOut(
                        myHeaders.getHeaderMobillVersion(),
                        myHeaders.getContentType(),
                        myHeaders.getLoginHeader(),
                        myHeaders.getDevice()
                )
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    private void logOut(String token) {
        LogOut thisObject = this;

        // Subscribing here starts the request; the first lambda handles any HTTP response and the
        // second handles transport or parsing errors.
        subscription = getObservable(new MyHeaders(application.getBaseContext()), token).subscribe(
                response -> {
                    // [x] --- Success

                    boolean isSuccess = true;

                    // Success only when code is 200 and data inside is correct
                    if (response.code() != 200 || !response.body().isDataCorrect()) {
                        // A status other than 200, or a body whose isDataCorrect is false, counts
                        // as failure; short-circuiting means body() is only read once the code is
                        // 200.
                        isSuccess = false;
                    } else if (mListener != null) {
                        mListener.onLogOutSuccess();
                    }

                    // [x] --- Failure

                    if (!isSuccess) {
                        if (mListener != null) {
                            // Passes a fixed user-facing message rather than anything from the
                            // response.
                            mListener.onLogOutFailure("Błąd wylogowania");
                        }
                    }
                },
                throwable -> {
                    // [x] --- Error
                    if (thisObject.mListener != null) {
                        // Logging happens only when a listener is set, so errors with no listener
                        // leave no trace.
                        Log.e("Error", String.valueOf(throwable.getMessage()));
                        thisObject.mListener.onLogOutThrowable(throwable);
                    }
                }

        );
    }

    /**
     * Does nothing if execute was never called.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Success and failure come from HTTP responses, while the throwable callback covers errors
     * raised before a usable response arrives.
     */
    public interface OnUseCaseInteractionListener {
        void onLogOutSuccess();

        void onLogOutFailure(String message);

        void onLogOutThrowable(Throwable throwable);
    }
}

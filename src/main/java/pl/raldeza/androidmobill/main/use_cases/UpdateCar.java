/*
 * Sends edited car details to the backend and reports the result through a listener. The
 * constructor captures the application, injects Retrofit and then stores the listener. execute
 * turns the ParamsUpdateCar into JSON and sends it with the version, content-type, login and
 * device headers on MyScheduler's background scheduler, handling the reply on its main-thread
 * scheduler. Each outcome triggers one callback, and unsubscribe cancels the latest request.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyCarsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsUpdateCar;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class UpdateCar {

    private MyApplication application;
    private OnUseCaseInteractionListener mListener;
    private Subscription subscription;

    @Inject protected Retrofit retrofit;

    /**
     * injectDependencies reads application, so application is assigned first; the listener is only
     * needed once a response arrives.
     */
    public UpdateCar(OnUseCaseInteractionListener listener){
        this.application = MyApplication.getApplication();
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener l){
        this.mListener = l;
    }

    private void injectDependencies(){
        application.getBackendWinixComponent().inject(this);
    }

    /**
     * Success carries no data, because the server returns an EmptyResponse for this call.
     */
    public interface OnUseCaseInteractionListener{
        void onUpdateCarSuccess();

        void onUpdateCarNeedToLogin();

        void onUpdateCarFailure(String errorContent);

        void onUpdateCarThrowable(Throwable t);

    }

    public void execute(ParamsUpdateCar carDetails){
        processUpdateCar(carDetails);
    }

    private void processUpdateCar(ParamsUpdateCar carDetails){
        // The subscription is replaced on every execute, and earlier ones stay active, so
        // unsubscribe cancels only the newest.
        subscription = getObservable(new MyHeaders(application.getBaseContext()), carDetails).subscribe(response -> {
                    // A non-200 code skips the body entirely and reports a fixed message, not the
                    // server's text.
                    if (response.code() == 200) {
                        ResponseContainer<EmptyResponse> container = response.body();
                        if(container.isDataCorrect())
                            processCreateCarResult(container.getData());
                        else {
                            // When data is not correct, status 1 means the user must log in again;
                            // any other status passes the container's prepared error message to
                            // the listener.
                            if (container.getStatus() == 1)
                                mListener.onUpdateCarNeedToLogin();
                            else
                                mListener.onUpdateCarFailure(container.prepareErrorMessage());
                        }
                    }
                    else {
                        mListener.onUpdateCarFailure("Błąd przetworzenia zamówienia");
                    }
                },

                e -> {
                    // Errors such as network failures land here instead of in the response branch,
                    // and String.valueOf keeps a null message from reaching the log call.
                    Log.e("Error", String.valueOf(e.getMessage()));
                    mListener.onUpdateCarThrowable(e);
                });
    }

    /**
     * carDetails.createJsonObject supplies the request body; the other four arguments come from
     * MyHeaders, built fresh for each call from the base context.
     */
    private Observable<Response<ResponseContainer<EmptyResponse>>> getObservable(MyHeaders myHeaders, ParamsUpdateCar carDetails){
        return retrofit.create(MyCarsApiEndpointInterface.class)
                .editCar(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), myHeaders.getLoginHeader(),
                        myHeaders.getDevice(), carDetails.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * The EmptyResponse is ignored; reaching this method is the only signal of success.
     */
    private void processCreateCarResult(EmptyResponse emptyResponse){
        mListener.onUpdateCarSuccess();
    }

    /**
     * Has no effect before execute, because subscription is null until then.
     */
    public void unsubscribe(){
        if (subscription != null)
            subscription.unsubscribe();
    }
}

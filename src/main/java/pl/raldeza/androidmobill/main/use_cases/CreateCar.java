/*
 * Sends a create-car request through Retrofit and reports the outcome to a listener. The
 * constructor injects Retrofit from the application's backend component and stores the listener,
 * so execute can run right after construction. execute builds headers and subscribes to the
 * request, which runs on MyScheduler's worker scheduler while results come back on the main-thread
 * scheduler. Results split into success, re-login, failure and throwable callbacks. The kept
 * subscription lets unsubscribe stop delivery of a pending result.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyCarsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsCreateCar;
import pl.raldeza.androidmobill.global.data.internet.response.cars.ResponseCar;
import pl.raldeza.androidmobill.global.data.internet.response.cars.ResponseCarModel;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class CreateCar {
  private pl.raldeza.androidmobill.MyApplication mApplication;

  /**
   * Holds only the latest request; a second execute replaces it, so unsubscribe then affects only
   * the newest one.
   */
  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  @Inject
  protected Retrofit retrofit;

  public interface OnUseCaseInteractionListener {
    void onCreateCarSuccess(ResponseCar responseCar);
    void onCreateCarFailure(String errorMessage);
    void onCreateCarNeedToLogin();
    void onCreateCarThrowable(Throwable t);
  }

  public CreateCar(OnUseCaseInteractionListener listener) {
    mApplication = MyApplication.getApplication();

    // Injection has to come before any execute because getObservable reads the retrofit field.
    injectDependencies();
    addListener(listener);
  }

  private void addListener(OnUseCaseInteractionListener listener) {
    mListener = listener;
  }

  private void injectDependencies() {
    mApplication.getBackendWinixComponent().inject(this);
  }

  public void execute(ParamsCreateCar paramsCreateCar) {

    processAddCar(paramsCreateCar);
  }


  private void processAddCar(ParamsCreateCar paramsParkCar) {
    MyHeaders headers = new MyHeaders(mApplication.getBaseContext());

    subscription = getObservable(headers, paramsParkCar)
        .subscribe(car -> {
          // Only HTTP 200 reads the body; any other code ends in the fixed failure message without
          // the container being inspected.
          if (car.code() == 200) {

            ResponseContainer<ResponseCarModel> responseContainer = car.body();
            // A 200 can still carry an application-level error, so isDataCorrect decides between
            // success and the status-based error branches.
            if(responseContainer.isDataCorrect()) {
              processCreateCarResult(responseContainer.getData());
            }else {
              // status 1: session expired
              if (responseContainer.getStatus() == 1){
                mListener.onCreateCarNeedToLogin();
              }else{
                mListener.onCreateCarFailure(responseContainer.prepareErrorMessage());
              }

            }
          } else {
            mListener.onCreateCarFailure("Błąd przetworzenia zamówienia");
          }
        }, throwable -> {
          // String.valueOf keeps a null exception message from breaking the log call.
          Log.e("Error", String.valueOf(throwable.getMessage()));
          mListener.onCreateCarThrowable(throwable);
        });
  }

  /**
   * subscribeOn runs the network call on MyScheduler's worker scheduler; observeOn delivers
   * results on the main-thread scheduler so listeners can update the UI.
   */
  private Observable<Response<ResponseContainer<ResponseCarModel>>> getObservable(MyHeaders headers, ParamsCreateCar paramsAddCar) {
    MyCarsApiEndpointInterface apiService =
        retrofit.create(MyCarsApiEndpointInterface.class);
    return apiService.createCar(headers.getHeaderMobillVersion(), headers.getContentType(),
            headers.getLoginHeader(), headers.getDevice(), paramsAddCar.createJsonObject())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * Wraps the returned model in a new ResponseCar before handing it to the listener.
   */
  private void processCreateCarResult(ResponseCarModel responseCarModel) {
    ResponseCar responseCar = new ResponseCar();
    responseCar.setCar(responseCarModel);

    mListener.onCreateCarSuccess(responseCar);
  }

  /**
   * Does nothing if execute has never run; otherwise stops any pending result from reaching the
   * listener.
   */
  public void unsubscribe() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}

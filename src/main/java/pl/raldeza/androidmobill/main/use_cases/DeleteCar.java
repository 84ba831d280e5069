/*
 * Deletes a car through the cars API and reports the outcome to a listener. Retrofit comes from
 * the application's backend component in the constructor, so execute can be called immediately
 * after it. The response handling mirrors car creation: HTTP 200 with correct container data is
 * success, status 1 asks for a new login, and any other case is a failure. The request runs on
 * MyScheduler's worker scheduler, results are delivered on the main-thread scheduler, and the kept
 * subscription lets unsubscribe stop delivery.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyCarsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsDeleteCar;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class DeleteCar {
  private pl.raldeza.androidmobill.MyApplication mApplication;

  /**
   * Only the newest request is held; calling execute again replaces it.
   */
  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  @Inject
  protected Retrofit retrofit;

  public interface OnUseCaseInteractionListener {
    void onDeleteCarSuccess();
    void onDeleteCarFailure(String errorMessage);
    void onDeleteCarNeedToLogin();
    void onDeleteCarThrowable(Throwable t);
  }

  public DeleteCar(OnUseCaseInteractionListener listener) {
    mApplication = MyApplication.getApplication();

    injectDependencies();
    addListener(listener);
  }

  private void addListener(OnUseCaseInteractionListener listener) {
    mListener = listener;
  }

  private void injectDependencies() {
    mApplication.getBackendWinixComponent().inject(this);
  }

  public void execute(ParamsDeleteCar paramsDeleteCar) {

    processUpdateCar(paramsDeleteCar);
  }


  private void processUpdateCar(ParamsDeleteCar paramsDeleteCar) {
    MyHeaders headers = new MyHeaders(mApplication.getBaseContext());

    subscription = getObservable(headers, paramsDeleteCar)
        .subscribe(car -> {
          // A non-200 code skips the body and reports the fixed delete failure message.
          if (car.code() == 200) {

            ResponseContainer<EmptyResponse> responseContainer = car.body();
            // A 200 can still carry an application error, so isDataCorrect decides which callback
            // runs.
            if(responseContainer.isDataCorrect()) {
              processCreateCarResult(responseContainer.getData());
            }else {

              // status 1: session expired
              if (responseContainer.getStatus() == 1){
                mListener.onDeleteCarNeedToLogin();
              }else{
                // Errors other than status 1 take their text from the container's
                // prepareErrorMessage.
                mListener.onDeleteCarFailure(responseContainer.prepareErrorMessage());
              }

            }
          } else {
            mListener.onDeleteCarFailure("Błąd usuwania samochodu");
          }
        }, throwable -> {
          // String.valueOf guards the log call against a null exception message before the
          // throwable goes to the listener.
          Log.e("Error", String.valueOf(throwable.getMessage()));
          mListener.onDeleteCarThrowable(throwable);
        });
  }

  /**
   * The delete parameters travel as a JSON body built by createJsonObject, along with the four
   * standard headers.
   */
  private Observable<Response<ResponseContainer<EmptyResponse>>> getObservable(MyHeaders headers, ParamsDeleteCar paramsAddCar) {
    MyCarsApiEndpointInterface apiService =
        retrofit.create(MyCarsApiEndpointInterface.class);
    return apiService.deleteCar(headers.getHeaderMobillVersion(), headers.getContentType(),
            headers.getLoginHeader(), headers.getDevice(), paramsAddCar.createJsonObject())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * The empty data object is ignored; success carries no payload to the listener.
   */
  private void processCreateCarResult(EmptyResponse response) {
    mListener.onDeleteCarSuccess();
  }

  /**
   * No-op before execute; afterwards it stops the pending result from reaching the listener.
   */
  public void unsubscribe() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}

/*
 * Fetches the user's list of cars from the cars API and hands it to a listener. The constructor
 * injects Retrofit from the backend component and stores the listener; execute then sends a
 * request that carries only the four standard headers and no body. Results arrive on the
 * main-thread scheduler and branch into success with the list, re-login on status 1, failure, or
 * throwable. The kept subscription lets unsubscribe stop delivery of a pending result.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyCarsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.response.cars.ResponseCarModel;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetCars {
  private pl.raldeza.androidmobill.MyApplication mApplication;

  /**
   * Only the latest request is kept, so unsubscribe affects the newest execute.
   */
  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  @Inject
  protected Retrofit retrofit;

  public interface OnUseCaseInteractionListener {
    void onGetCarsSuccess(List<ResponseCarModel> cars);
    void onGetCarsFailure(String errorMessage);
    void onGetCarsNeedToLogin();
    void onGetCarsThrowable(Throwable t);
  }

  public GetCars(OnUseCaseInteractionListener listener) {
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

  public void execute() {

    processCars();
  }


  private void processCars() {
    MyHeaders headers = new MyHeaders(mApplication.getBaseContext());

    subscription = getObservable(headers)
        .subscribe(car -> {
          // Any code other than 200 reports the fixed failure message without reading the body.
          if (car.code() == 200) {

            ResponseContainer<List<ResponseCarModel>> responseContainer = car.body();
            // A 200 response can still carry an application-level error, which isDataCorrect
            // separates from real data.
            if(responseContainer.isDataCorrect()) {
              processGetCarsResult(responseContainer.getData());
            }else {
              // status 1: session expired
              if (responseContainer.getStatus() == 1){
                mListener.onGetCarsNeedToLogin();
              }else{
                mListener.onGetCarsFailure(responseContainer.prepareErrorMessage());
              }

            }
          } else {
            mListener.onGetCarsFailure("Błąd przetworzenia zamówienia");
          }
        }, throwable -> {
          // Logs with String.valueOf so a null message is printed rather than breaking the call,
          // then passes the throwable on.
          Log.e("Error", String.valueOf(throwable.getMessage()));
          mListener.onGetCarsThrowable(throwable);
        });
  }

  private Observable<Response<ResponseContainer<List<ResponseCarModel>>>> getObservable(MyHeaders headers) {
    MyCarsApiEndpointInterface apiService =
        retrofit.create(MyCarsApiEndpointInterface.class);
    // subscribeOn puts the call on MyScheduler's worker scheduler; observeOn returns results on
    // the main-thread scheduler.
    return apiService.getCars(headers.getHeaderMobillVersion(), headers.getContentType(),
            headers.getLoginHeader(), headers.getDevice())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * The list is forwarded as received, and an empty list still counts as success.
   */
  private void processGetCarsResult(List<ResponseCarModel> cars) {

    mListener.onGetCarsSuccess(cars);
  }

  /**
   * Does nothing before execute; afterwards it stops any pending result from reaching the
   * listener.
   */
  public void unsubscribe() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}

/*
 * Sends a park-car request through the cars API and reports success, failure or a throwable to a
 * listener. Its Retrofit comes from the application's Rails backend component, unlike the other
 * car use cases. Before deciding the outcome it logs the body, raw response, code and message of
 * each response. Only the HTTP code decides the result, since 200 or 201 count as success with no
 * body check. The request runs on MyScheduler's worker scheduler, results arrive on the
 * main-thread scheduler, and the kept subscription lets unsubscribe stop delivery.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyCarsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsParkCar;
import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class ParkCar {
  private pl.raldeza.androidmobill.MyApplication mApplication;

  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  @Inject
  protected Retrofit retrofit;

  public interface OnUseCaseInteractionListener {
    void onParkCarSuccess();
    void onParkCarFailure(String errorMessage);
    void onParkCarThrowable(Throwable t);
  }

  public ParkCar(OnUseCaseInteractionListener listener) {
    mApplication = MyApplication.getApplication();

    // Retrofit must be injected before execute, since getObservable reads it.
    injectDependencies();
    addListener(listener);
  }

  private void addListener(OnUseCaseInteractionListener listener) {
    mListener = listener;
  }

  private void injectDependencies() {
    mApplication.getBackendRailsComponent().inject(this);
  }

  public void execute(ParamsParkCar paramsParkCar, String carId) {

    processParkCar(paramsParkCar, carId);
  }


  private void processParkCar(ParamsParkCar paramsParkCar, String carId) {
    MyHeaders headers = new MyHeaders(mApplication.getBaseContext());

    subscription = getObservable(headers, paramsParkCar, carId)
        .subscribe(car -> {
          // String.valueOf turns a null body into the text "null" instead of throwing.
          Log.d("Response body", String.valueOf(car.body()));
          Log.d("Response raw", String.valueOf(car.raw().toString()));
          Log.d("Response code", String.valueOf(car.code()));
          Log.d("Response message", String.valueOf(car.message()));

          // Success is decided by status code alone; other codes, such as 400 or 500, get the
          // fixed failure message.
          if (car.code() == 200 || car.code() == 201) {

            processParkCarResult(car);
          } else {
            mListener.onParkCarFailure("Błąd przetworzenia zamówienia");
          }
        }, throwable -> {
          // Network or parse errors arrive here; the message may be null.
          Log.e("Error", String.valueOf(throwable.getMessage()));
          mListener.onParkCarThrowable(throwable);
        });
  }

  private Observable<Response<EmptyResponse>>getObservable(MyHeaders headers, ParamsParkCar paramsParkCar, String carId) {
    MyCarsApiEndpointInterface apiService =
        retrofit.create(MyCarsApiEndpointInterface.class);
    return apiService.parkCar(headers.getHeaderMobillVersion(), headers.getContentType(),
            headers.getLoginHeader(), headers.getDevice(), paramsParkCar.createJsonObject())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * The response is not inspected; success carries no data to the listener.
   */
  private void processParkCarResult(Response<EmptyResponse> responseContainer) {

    mListener.onParkCarSuccess();
  }

  /**
   * No-op before the first execute; afterwards it stops the latest request's result from reaching
   * the listener.
   */
  public void unsubscribe() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}

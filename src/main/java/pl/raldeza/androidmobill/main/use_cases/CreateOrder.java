/*
 * Posts an order through the beacon API and reports the result to a listener. Unlike the car use
 * cases, it is injected from the backend PHP component, treats both 200 and 201 as success, and
 * passes the response body on without checking any container status. The request runs on
 * MyScheduler's worker scheduler and results arrive on the main-thread scheduler. The kept
 * subscription lets unsubscribe stop delivery.
 */
package pl.raldeza.androidmobill.main.use_cases;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyBeaconApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.payu.ParamsOrder;
import pl.raldeza.androidmobill.global.data.internet.response.payu.ResponseOrder;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class CreateOrder {
  private pl.raldeza.androidmobill.MyApplication mApplication;

  private Subscription subscription;
  private OnUseCaseInteractionListener mListener;

  @Inject
  protected Retrofit retrofit;

  public interface OnUseCaseInteractionListener {
    void onGetOrderSuccess(ResponseOrder responseOrder);
    void onGetOrderFailure(String errorMessage);
    void onGetOrderThrowable(Throwable t);
  }

  public CreateOrder(OnUseCaseInteractionListener listener) {
    mApplication = MyApplication.getApplication();

    // Retrofit must be injected before execute, since getObservable reads it.
    injectDependencies();
    addListener(listener);
  }

  private void addListener(OnUseCaseInteractionListener listener) {
    mListener = listener;
  }

  private void injectDependencies() {
    mApplication.getBackendPHPComponent().inject(this);
  }

  public void execute(ParamsOrder paramsOrder) {

    processOrder(paramsOrder);
  }


  private void processOrder(ParamsOrder paramsOrder) {
    MyHeaders headers = new MyHeaders(mApplication.getBaseContext());

    subscription = getObservable(headers, paramsOrder)
        .subscribe(order -> {
          // Any other status, for example 400 or 500, gets the fixed failure message, and the
          // error body is not read.
          if (order.code() == 200 || order.code() == 201) {

            processGetOrderResult(order);
          } else {
            mListener.onGetOrderFailure("Błąd przetworzenia zamówienia");
          }
        }, throwable -> {
          // Network or parse failures end here; String.valueOf keeps a null message from breaking
          // the log call.
          Log.e("Error", String.valueOf(throwable.getMessage()));
          mListener.onGetOrderThrowable(throwable);
        });
  }

  private Observable<Response<ResponseOrder>>getObservable(MyHeaders headers, ParamsOrder paramsOrder) {
    MyBeaconApiEndpointInterface apiService =
        retrofit.create(MyBeaconApiEndpointInterface.class);
    return apiService.createOrderForMobillon(headers.getHeaderMobillVersion(), headers.getContentType(),
            headers.getLoginHeader(), headers.getDevice(), paramsOrder.createJsonObject())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }

  /**
   * Forwards response.body() unchanged, so the listener receives whatever the converter produced
   * for that response.
   */
  private void processGetOrderResult(Response<ResponseOrder> response) {

    mListener.onGetOrderSuccess(response.body());
  }

  /**
   * Does nothing before the first execute; afterwards it stops the latest request's result from
   * reaching the listener.
   */
  public void unsubscribe() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}

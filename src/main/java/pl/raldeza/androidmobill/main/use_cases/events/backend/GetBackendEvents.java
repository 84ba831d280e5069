/*
 * Loads the user's saved events between two dates from the favourite-events endpoint and hands the
 * list to a listener. execute builds headers and subscribes to the call from getObservable, which
 * sends the range as the from and to strings of the params. A correct reply is copied into a new
 * list before the listener sees it. Other outcomes go to need-to-login, failure or throwable, and
 * unsubscribe cancels the request and clears the listener.
 */
package pl.raldeza.androidmobill.main.use_cases.events.backend;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyEventsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.events.ParamsBackendEvents;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetBackendEvents{
  /**
   * Set through the component during the constructor, after application has been assigned.
   */
  @Inject protected Retrofit retrofit;
  private MyApplication application;
  private Subscription subscription;
  /**
   * Cleared by unsubscribe, so every callback below checks it for null first.
   */
  private OnUseCaseInteractionListener mListener;








  //==============================================================================================
  //=== SETUP ===
  public interface OnUseCaseInteractionListener {
    void onGetEventsSuccess(List<ResponseEventItem> responseEventItems);
    void onGetEventsFailure(String message);
    void onGetEventsThrowable(Throwable e);
    void onNeedToLogin();
  }

  public GetBackendEvents(OnUseCaseInteractionListener mListener){
    // Must be set before injectDependencies, which reads it.
    application = MyApplication.getApplication();
    injectDependencies();
    this.mListener = mListener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }








  //==============================================================================================
  //=== CODE THAT SHOULD BE CALLED
  public void execute(ParamsBackendEvents paramsBackendEvents){
    processEvents(paramsBackendEvents);
  }

  private void processEvents(ParamsBackendEvents paramsBackendEvents){
    MyHeaders myHeaders = new MyHeaders(application.getBaseContext());
    subscription = getObservable(myHeaders, paramsBackendEvents)
        .subscribe(
            (response) -> {
              // Only HTTP 200 is read; other codes report a fixed connection-error message.
              if (response.code() == 200){
                ResponseContainer<List<ResponseEventItem>> rc = response.body();
                if(rc.isDataCorrect()){
                  processGetDatesWithEventsResult(rc.getData());
                } else {
                  // Status 1 on an incorrect body means login is needed; other statuses forward
                  // the container's prepared message.
                  if(rc.getStatus()==1){
                    if(null!=mListener)mListener.onNeedToLogin();
                  } else {
                    if(null!=mListener)mListener.onGetEventsFailure(rc.prepareErrorMessage());
                  }
                }
              } else {
                if(null!=mListener)mListener.onGetEventsFailure("Błąd połączenia z serwerem");
              }
            },
            (e) -> {
              // Uses the class name as the log tag and passes the throwable along, so the stack
              // trace is logged as well as the message.
              Log.e(getClass().getName(), String.valueOf(e.getMessage()), e);
              if(null!=mListener)mListener.onGetEventsThrowable(e);
            });
  }

  /**
   * Public, so the call can be subscribed to directly. The range is sent as getFromString and
   * getToString; the reply is observed on the main-thread scheduler, while the subscription runs
   * on MyScheduler's other scheduler.
   */
  public Observable<Response<ResponseContainer<List<ResponseEventItem>>>> getObservable(MyHeaders myHeaders, ParamsBackendEvents paramsBackendEvents){
    MyEventsApiEndpointInterface myEventsApiEndpointInterface = retrofit.create(MyEventsApiEndpointInterface.class);
    return myEventsApiEndpointInterface.getFavouriteEvents(myHeaders.getContentType(),
        myHeaders.getHeaderMobillVersion(),
        myHeaders.getLoginHeader(),
        myHeaders.getDevice(),
        paramsBackendEvents.getFromString(),
        paramsBackendEvents.getToString())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }








  //==============================================================================================
  //=== PROCESSING RESPONSES ===
  private void processGetDatesWithEventsResult(List<ResponseEventItem> responseDatesWithEvents) {
    // The listener gets a new ArrayList holding the same items, not the container's list itself.
    if(null!=mListener)mListener.onGetEventsSuccess(new ArrayList<>(responseDatesWithEvents));
  }








  //==============================================================================================
  //=== CLEANING ===
  public void unsubscribe(){
    // Cancels the current request, then clears the listener so that any late delivery is dropped.
    if (subscription!=null) subscription.unsubscribe();
    mListener = null;
  }

}

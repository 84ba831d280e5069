/*
 * Saves an event for the user by sending the params, turned into a JSON object, to the save
 * endpoint, and reports the result to a listener. execute builds fresh headers and subscribes to
 * the call from getObservable. The reply handler splits the outcome into success with the saved
 * event, need-to-login, server error message or fixed connection message. An error from the stream
 * goes to the throwable callback, and unsubscribe cancels the request and clears the listener.
 */
package pl.raldeza.androidmobill.main.use_cases.events.backend;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyEventsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsAddOffert;
import pl.raldeza.androidmobill.global.data.internet.response.events_backend.ResponseBackendEvent;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class AddBackendEventToFavourited {

  /**
   * Set through the component inside the constructor, after application has been assigned.
   */
  @Inject protected Retrofit retrofit;
  private MyApplication application;
  private Subscription subscription;
  /**
   * Set in the constructor and cleared by unsubscribe; the throwable branch checks it for null.
   */
  private OnUseCaseInteractionListener mListener;








  //==============================================================================================
  //=== SETUP ===
  public interface OnUseCaseInteractionListener {
    void onBackendAddEventSuccess(ResponseBackendEvent responseEvent);
    void onBackendAddEventFailure(String message);
    void onBackendAddEventThrowable(Throwable e);
    void onNeedToLogin();
  }

  public AddBackendEventToFavourited(OnUseCaseInteractionListener mListener){
    // Must come before injectDependencies, which reaches the component through this field.
    application = MyApplication.getApplication();
    injectDependencies();
    this.mListener = mListener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }








  //==============================================================================================
  //=== CODE THAT SHOULD BE CALLED
  public void execute(ParamsAddOffert paramsAddOffert){
    processAddEvent(paramsAddOffert);
  }

  private void processAddEvent(ParamsAddOffert paramsAddOffert){
    // New headers are built for each request and handed to getObservable.
    MyHeaders myHeaders = new MyHeaders(application.getBaseContext());
    subscription = getObservable(myHeaders, paramsAddOffert)
        .subscribe(
            (response) -> {
              // Only HTTP 200 opens the body; any other code is reported with a fixed
              // connection-error message.
              if (response.code() == 200){
                ResponseContainer<ResponseBackendEvent> rc = response.body();
                if(rc.isDataCorrect()){
                  mListener.onBackendAddEventSuccess(rc.getData());
                } else {
                  // Status 1 on an incorrect body means the user has to log in; other statuses
                  // pass the container's prepared message.
                  if(rc.getStatus()==1){
                    mListener.onNeedToLogin();
                  } else {
                    mListener.onBackendAddEventFailure(rc.prepareErrorMessage());
                  }
                }
              } else {
                mListener.onBackendAddEventFailure("Błąd połączenia z serwerem");
              }
            },
            (e) -> {
              if(null!=mListener)mListener.onBackendAddEventThrowable(e);
            });
  }

  /**
   * The request body is whatever paramsAddOffert.createJsonObject returns. The reply arrives on
   * the main-thread scheduler, and the subscription runs on MyScheduler's other scheduler.
   */
  private Observable<Response<ResponseContainer<ResponseBackendEvent>>> getObservable(MyHeaders myHeaders, ParamsAddOffert paramsAddOffert){
    MyEventsApiEndpointInterface myEventsApiEndpointInterface = retrofit.create(MyEventsApiEndpointInterface.class);
    return myEventsApiEndpointInterface.saveEvent(
        myHeaders.getContentType(),
        myHeaders.getHeaderMobillVersion(),
        myHeaders.getLoginHeader(),
        myHeaders.getDevice(),
        paramsAddOffert.createJsonObject())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }








  //==============================================================================================
  //=== CLEANING ===
  public void unsubscribe(){
    // Cancels the latest request first, then clears the listener.
    if (subscription!=null) subscription.unsubscribe();
    mListener = null;
  }

}

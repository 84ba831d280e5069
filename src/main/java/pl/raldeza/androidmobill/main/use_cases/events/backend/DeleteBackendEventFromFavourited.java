/*
 * Removes an event from the user's saved events by sending the params, turned into a JSON object,
 * to the delete endpoint, and reports the result to a listener. execute builds fresh headers and
 * subscribes to the call from getObservable. The reply handler runs only while a listener is set
 * and chooses among success, need-to-login, server error message and a fixed connection message.
 * Stream errors go to the throwable callback, and unsubscribe cancels the request and clears the
 * listener.
 */
package pl.raldeza.androidmobill.main.use_cases.events.backend;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyEventsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsDeleteEvent;
import pl.raldeza.androidmobill.global.data.internet.response.events_backend.ResponseBackendEvent;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class DeleteBackendEventFromFavourited {
  /**
   * Filled through the application's component in the constructor.
   */
  @Inject protected Retrofit retrofit;
  private MyApplication application;
  private Subscription subscription;
  /**
   * Cleared by unsubscribe; both reply paths check it before use.
   */
  private OnUseCaseInteractionListener mListener;








  //==============================================================================================
  //=== SETUP ===
  public interface OnUseCaseInteractionListener {
    void onBackendEventDeleteSuccess(ResponseBackendEvent responseEvent);
    void onBackendEventDeleteFailure(String message);
    void onBackendEventDeleteThrowable(Throwable e);
    void onNeedToLogin();
  }

  public DeleteBackendEventFromFavourited(OnUseCaseInteractionListener mListener){
    // Assigned before injectDependencies, which reads it to reach the component.
    application = MyApplication.getApplication();
    injectDependencies();
    this.mListener = mListener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }








  //==============================================================================================
  //=== CODE THAT SHOULD BE CALLED
  public void execute(ParamsDeleteEvent paramsDeleteEvent){
    processDeleteEvent(paramsDeleteEvent);
  }

  private void processDeleteEvent(ParamsDeleteEvent paramsDeleteEvent){
    // Headers are created for each request and passed on to getObservable.
    MyHeaders myHeaders = new MyHeaders(application.getBaseContext());
    subscription = getObservable(myHeaders, paramsDeleteEvent)
        .subscribe(
            (response) -> {
              // One null check guards the whole handler, so a reply that arrives after unsubscribe
              // is ignored completely.
              if (mListener != null){
                // Only HTTP 200 is read; every other code gets the fixed connection-error message.
                if (response.code() == 200){
                  ResponseContainer<ResponseBackendEvent> rc = response.body();
                  if(rc.isDataCorrect()){
                    mListener.onBackendEventDeleteSuccess(rc.getData());
                  } else {
                    // Status 1 asks the user to log in; any other failing status forwards the
                    // container's prepared error text.
                    if(rc.getStatus()==1){
                      mListener.onNeedToLogin();
                    } else {
                      mListener.onBackendEventDeleteFailure(rc.prepareErrorMessage());
                    }
                  }
                } else {
                  mListener.onBackendEventDeleteFailure("Błąd połączenia z serwerem");
                }
              }
            },
            (e) -> {
              if(null!=mListener)mListener.onBackendEventDeleteThrowable(e);
            });
  }

  /**
   * Sends the JSON from paramsDeleteEvent.createJsonObject along with the four headers. The reply
   * is observed on the main-thread scheduler, while the subscription runs on MyScheduler's other
   * scheduler.
   */
  private Observable<Response<ResponseContainer<ResponseBackendEvent>>> getObservable(MyHeaders myHeaders, ParamsDeleteEvent paramsDeleteEvent){
    MyEventsApiEndpointInterface myEventsApiEndpointInterface = retrofit.create(MyEventsApiEndpointInterface.class);
    return myEventsApiEndpointInterface.deleteEvent(
        myHeaders.getContentType(),
        myHeaders.getHeaderMobillVersion(),
        myHeaders.getLoginHeader(),
        myHeaders.getDevice(),
        paramsDeleteEvent.createJsonObject())
        .observeOn(MyScheduler.getMainThreadScheduler())
        .subscribeOn(MyScheduler.getScheduler());
  }








  //==============================================================================================
  //=== CLEANING ===
  public void unsubscribe(){
    // Cancels before clearing the listener; only the most recent subscription is held.
    if (subscription!=null) subscription.unsubscribe();
    mListener = null;
  }
}

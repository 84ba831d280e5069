/*
 * Loads the list of offer types for a language from the events endpoint and passes the result to a
 * listener. execute subscribes to the call built by getObservable. The reply handler uses a
 * failure flag, so any outcome that is neither correct data nor a login request ends in one fixed
 * failure message. There is no paging state, and unsubscribe only cancels the request.
 */
package pl.raldeza.androidmobill.main.use_cases.events;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyEventsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.events.ParamsOfferTypes;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOfferTypes;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetTypes {
  /**
   * Unlike in the other use cases here, unsubscribe leaves this listener set.
   */
  private OnUseCaseInteractionListener mListener;
  private MyApplication application = MyApplication.getApplication();
  private Subscription subscription;
  /**
   * Set through the application's component in the constructor, before getObservable can use it.
   */
  @Inject protected Retrofit retrofit;



  public interface OnUseCaseInteractionListener {
    void onGetOfferTypesSuccess(ResponseOfferTypes responseOfferTypes);
    void onGetOfferTypesFailure(String message);
    void onGetOfferTypesThrowable(Throwable e);
    void onNeedToLogin();
  }



  public GetTypes(OnUseCaseInteractionListener mListener){
    injectDependencies();
    addListener(mListener);
  }





  //==============================================================================================
  //SETUP
  private void addListener(OnUseCaseInteractionListener mListener) {
    this.mListener = mListener;
  }

  private void injectDependencies() {
    application.getBackendWinixComponent().inject(this);
  }






  //==============================================================================================
  //=== CODE THAT SHOULD BE CALLED ===
  public void execute(ParamsOfferTypes paramsOfferTypes){
    getOfferTypes(paramsOfferTypes);
  }

  private void getOfferTypes(final ParamsOfferTypes paramsOfferTypes) {
    subscription = getObservable(paramsOfferTypes)
        .subscribe(
            (response) -> {
              // Starts as true and is cleared only by correct data or by status 1. Example: a 201
              // reply with an incorrect body and status 2 keeps the flag true and gets the fixed
              // message, not the server's error text.
              boolean failure = true;
              // Both 200 and 201 are accepted here.
              if((response.code() == 200)||(response.code() == 201)){
                ResponseContainer<ResponseOfferTypes> responseContainer = response.body();
                if(responseContainer.isDataCorrect()){
                  failure = false;
                  processGetOfferTypes(responseContainer.getData());
                } else {
                  if(responseContainer.getStatus()==1){
                    failure = false;
                    if(null!=mListener)mListener.onNeedToLogin();
                  }
                }
              }
              if(failure){
                if(null!=mListener)mListener.onGetOfferTypesFailure("Wystąpił błąd przy pobieraniu kategorii");
              }
            },
            (e) -> {
              Log.e("Error", String.valueOf(e.getMessage()));
              if(null!=mListener)mListener.onGetOfferTypesThrowable(e);
            });
  }

  /**
   * Public, so the call can be built and subscribed to directly. Only the language id is sent
   * along with the headers.
   */
  public Observable<Response<ResponseContainer<ResponseOfferTypes>>> getObservable(final ParamsOfferTypes offertTypesParams) {
    MyEventsApiEndpointInterface myEventsApiEndpointInterface = retrofit.create(MyEventsApiEndpointInterface.class);
    MyHeaders myHeaders = new MyHeaders(application.getBaseContext());

      return myEventsApiEndpointInterface.getTypes(myHeaders.getContentType(),
        myHeaders.getHeaderMobillVersion(),
        myHeaders.getLoginHeader(),
        myHeaders.getDevice(),
        offertTypesParams.getLangId())
        .observeOn(MyScheduler.getMainThreadScheduler())
          .subscribeOn(MyScheduler.getScheduler());
  }








  //==============================================================================================
  //== CALLBACKS ==

  private void processGetOfferTypes(ResponseOfferTypes responseOfferTypes) {
    mListener.onGetOfferTypesSuccess(responseOfferTypes);
  }




  //==============================================================================================
  //=== CLEAN ===
  public void unsubscribe(){
    // Cancels only the latest request, since each execute overwrites the stored subscription.
    if (subscription!=null) subscription.unsubscribe();
  }
}

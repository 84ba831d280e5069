/*
 * Fetches one page of events from the events endpoint and reports the outcome to a listener,
 * keeping the paging state in the stored params so later calls can ask for the following page.
 * execute stores the params and subscribes. getObservable builds the call from the headers plus
 * the page, type and language ids. The subscriber sorts the reply into success, need-to-login,
 * failure or throwable. On a correct reply setNextPage rewrites the stored params before the
 * listener hears of it, so canMoreEventsBeLoaded and getNextEvents read the updated page;
 * unsubscribe drops the listener and cancels the request.
 */
package pl.raldeza.androidmobill.main.use_cases.events;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyEventsApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.events.ParamsEvents;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEvents;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetEvents {
    /**
     * Set by the constructor and cleared by unsubscribe, which is why every callback below checks
     * it for null first.
     */
    private OnUseCaseInteractionListener mListener;
    private MyApplication application = MyApplication.getApplication();
    /**
     * Null until execute runs; afterwards the same object is advanced by setNextPage and reused by
     * getNextEvents and canMoreEventsBeLoaded.
     */
    private ParamsEvents paramsEvents = null;
    /**
     * Holds only the most recent request, so unsubscribe cancels just that one.
     */
    private Subscription subscription;
    /**
     * Set through the application's component during the constructor, before any request can be
     * built from it.
     */
    @Inject
    protected Retrofit retrofit;



    /**
     * For each finished request at most one of these four is called, and none once the listener
     * has been cleared.
     */
    public interface OnUseCaseInteractionListener {
        void onGetEventsSuccess(ResponseEvents responseEvents);
        void onGetEventsFailure(String message);
        void onGetEventsThrowable(Throwable e);
        void onNeedToLogin();
    }



    /**
     * Injection runs before anything else, so retrofit is in place by the time execute can be
     * called.
     */
    public GetEvents(OnUseCaseInteractionListener mListener){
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


    public void execute(ParamsEvents paramsEvents){
        // Stored before the request so that setNextPage, which writes to this field rather than to
        // its argument, has an object to update.
        this.paramsEvents = paramsEvents;
        getEvents(paramsEvents);
    }
    private void getEvents(final ParamsEvents paramsOfferTypes) {
        subscription = getObservable(paramsOfferTypes)
                .subscribe(
                        (response) -> {
                            // Only HTTP 200 is read as a reply; any other code gets a fixed
                            // failure message instead of the server's text.
                            if (response.code() == 200){
                                ResponseContainer<ResponseEvents> responseContainer = response.body();
                                if(responseContainer.isDataCorrect()){
                                    ResponseEvents responseEvents = responseContainer.getData();
                                    // Paging is updated before the listener is told, so a listener
                                    // that calls canMoreEventsBeLoaded or getNextEvents from
                                    // onGetEventsSuccess already sees the next page.
                                    setNextPage(responseEvents);
                                    processGetOfferTypes(responseEvents);
                                } else {
                                    // An incorrect body with status 1 asks for login; any other
                                    // status passes the container's own error message on.
                                    if(responseContainer.getStatus()==1){
                                        if(null!=mListener)mListener.onNeedToLogin();
                                    } else {
                                        if(null!=mListener)mListener.onGetEventsFailure(responseContainer.prepareErrorMessage());
                                    }
                                }
                            } else {
                                if(null!=mListener)mListener.onGetEventsFailure("Wystąpił błąd przy pobieraniu eventów");
                            }
                        },
                        (e) -> {
                            // String.valueOf turns a null message into the text "null", so logging
                            // does not throw when the error carries no message.
                            Log.e("Error", String.valueOf(e.getMessage()));
                            if(null!=mListener)mListener.onGetEventsThrowable(e);
                        });
    }

    /**
     * Builds a new endpoint proxy and new headers on every call. Replies are observed on the
     * main-thread scheduler from MyScheduler, while the subscription runs on its other scheduler.
     */
    private Observable<Response<ResponseContainer<ResponseEvents>>> getObservable(final ParamsEvents paramsOfferTypes) {
        MyEventsApiEndpointInterface myEventsApiEndpointInterface = retrofit.create(MyEventsApiEndpointInterface.class);
        MyHeaders myHeaders = new MyHeaders(application.getBaseContext());

        return myEventsApiEndpointInterface.getEvents(myHeaders.getContentType(),
                myHeaders.getHeaderMobillVersion(),
                myHeaders.getLoginHeader(),
                myHeaders.getDevice(),
                paramsOfferTypes.getPage(),
                paramsOfferTypes.getTypeId(),
                paramsOfferTypes.getLangId())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * Sends the stored params again, whose page setNextPage has already advanced; execute must
     * have run first, since getObservable reads the page from these params.
     */
    public void getNextEvents(){
        getEvents(paramsEvents);
    }


    /**
     * Returns false before any execute. After that it returns the flag that the last correct reply
     * left in the stored params.
     */
    public boolean canMoreEventsBeLoaded(){
        boolean result = false;
        if (paramsEvents != null){
            result = paramsEvents.getHasNextPage();
        }
        return result;
    }













    //==============================================================================================
    //== CALLBACKS ==

    private void processGetOfferTypes(ResponseEvents responseEvents) {
        if(null!=mListener)mListener.onGetEventsSuccess(responseEvents);
    }



    /**
     * Example: a reply for page 3 with hasNext true sets page 4 and the flag true; the same reply
     * with hasNext false keeps page 3 and sets the flag false.
     */
    private void setNextPage(ResponseEvents responseEvents){
        int currentPage =  responseEvents.getPage();
        if(responseEvents.hasNext()){
            paramsEvents.setHasNextPage(true);
            paramsEvents.setPage(currentPage+1);
        } else {
            paramsEvents.setPage(currentPage);
            paramsEvents.setHasNextPage(false);
        }
    }



    //==============================================================================================
    //=== CLEAN ===
    public void unsubscribe(){
        // The listener is cleared before cancelling, so anything still delivered after this point
        // is dropped by the null checks.
        mListener = null;
        if (subscription!=null) subscription.unsubscribe();
    }

}

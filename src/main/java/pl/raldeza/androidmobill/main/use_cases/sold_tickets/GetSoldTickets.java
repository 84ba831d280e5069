/*
 * Fetches sold tickets from a backend and hands the list to one listener. The constructor injects
 * Retrofit through the application's PHP backend component. execute picks an endpoint: when ticket
 * ids are given they are posted to the by-id endpoint, otherwise the endpoint without ids is used.
 * Both calls send headers from a MyHeaders built on the application context, run on MyScheduler's
 * background scheduler and deliver on its main-thread scheduler. The reply is sorted into success,
 * need-to-login, failure or throwable callbacks, and the stored subscription lets unsubscribe
 * cancel the request.
 */
package pl.raldeza.androidmobill.main.use_cases.sold_tickets;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyBeaconApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetSoldTickets;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.sold_tickets.ResponseSoldTicket;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetSoldTickets {

    @Inject protected Retrofit retrofit;

    private MyApplication application = MyApplication.getApplication();
    private Subscription subscription;
    private OnUseCaseInteractionListener mListener;

    /**
     * onNeedToLogin fires when a 2xx reply carries status 1 instead of correct data; it is never
     * paired with a failure callback for the same reply.
     */
    public interface OnUseCaseInteractionListener {
        void onGetSoldTicketsSuccess(List<ResponseSoldTicket> soldTickets);
        void onNeedToLogin();
        void onGetSoldTicketsFailure(String error);
        void onGetSoldTicketsThrowable(Throwable t);
    }

    public GetSoldTickets(OnUseCaseInteractionListener listener){
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        this.mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendPHPComponent().inject(this);
    }

    /**
     * A null id list selects the request without ids, while an empty list still selects the by-id
     * request and sends an empty "ids" array.
     */
    public void execute(ParamsGetSoldTickets paramsGetSoldTickets, List<Long> validTicketsId){
        processSoldTickets(paramsGetSoldTickets, validTicketsId);
    }

    private void processSoldTickets(ParamsGetSoldTickets paramsGetSoldTickets, List<Long> validTicketsId) {
        // A new MyHeaders is built for each request, and the subscription is kept for unsubscribe.
        subscription = getObservable(new MyHeaders(application.getBaseContext()), paramsGetSoldTickets, validTicketsId)
                .subscribe(responseSoldTickets -> {
                    // The flag starts true, so every path that neither delivers data nor asks for
                    // login ends in the one failure callback below. This covers any non-2xx status
                    // and any 2xx body that is neither correct data nor status 1.
                    boolean isFailure = true;
                    if(responseSoldTickets.code() == 200  || responseSoldTickets.code() == 201){
                        ResponseContainer<List<ResponseSoldTicket>> data = responseSoldTickets.body();
                        if (data.isDataCorrect()) {

                            isFailure = false;
                            processSoldTicketsResult(data.getData());

                        } else if (data.getStatus() == 1) {

                            isFailure = false;
                            mListener.onNeedToLogin();

                        }
                    }
                    if (isFailure) {
                        mListener.onGetSoldTicketsFailure("Błąd przetworzenia sprzedanych biletów");
                    }
                }, throwable -> {
                    // String.valueOf keeps a null message from throwing while logging.
                    Log.e("Error", String.valueOf(throwable.getMessage()));

                    mListener.onGetSoldTicketsThrowable(throwable);
                });
    }

    private Observable<Response<ResponseContainer<List<ResponseSoldTicket>>>> getObservable(MyHeaders myHeaders, ParamsGetSoldTickets paramsGetSoldTickets, List<Long> validTicketsId) {
        // Only null counts as "no ids"; any non-null list, including an empty one, goes to the
        // by-id endpoint.
        if (validTicketsId != null)
            return getObservableForValidTickets(myHeaders, paramsGetSoldTickets, validTicketsId);
        else
            return getObservableForArchiveTickets(myHeaders, paramsGetSoldTickets);
    }

    /**
     * Sends only the headers; paramsGetSoldTickets is accepted but not passed to the endpoint.
     */
    private Observable<Response<ResponseContainer<List<ResponseSoldTicket>>>> getObservableForArchiveTickets(MyHeaders myHeaders, ParamsGetSoldTickets paramsGetSoldTickets) {
        return retrofit.create(MyBeaconApiEndpointInterface.class)
                .getSoldTickets(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), myHeaders.getLoginHeader(), myHeaders.getDevice())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * The ids travel in the request body built by getPostBody, while the headers match the call
     * without ids.
     */
    private Observable<Response<ResponseContainer<List<ResponseSoldTicket>>>> getObservableForValidTickets(MyHeaders myHeaders, ParamsGetSoldTickets paramsGetSoldTickets, List<Long> validTicketsId) {
        return retrofit.create(MyBeaconApiEndpointInterface.class)
                .getSoldTicketsById(myHeaders.getHeaderMobillVersion(), myHeaders.getContentType(), myHeaders.getLoginHeader(), myHeaders.getDevice(), getPostBody(validTicketsId))
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * Builds a JSON object holding one "ids" array and skips null entries, so [3, null, 7] becomes
     * {"ids":[3,7]}.
     */
    private JsonObject getPostBody(List<Long> validTicketsId) {
        JsonObject obj = new JsonObject();
        JsonArray arr = new JsonArray();
        for (Long id: validTicketsId) {
            if (id != null) arr.add(id);
        }
        obj.add("ids", arr);

        return obj;
    }

    /**
     * Passes on the data list from the response container unchanged.
     */
    private void processSoldTicketsResult(List<ResponseSoldTicket> data) {
        mListener.onGetSoldTicketsSuccess(data);
    }

    /**
     * Does nothing if no request has been started.
     */
    public void unsubscribe() {
        if(subscription != null) subscription.unsubscribe();
    }
}

/*
 * Asks the backend for points of sale described by a params object and reports each result through
 * the listener given to the constructor. The constructor injects the Retrofit field, then stores
 * the listener. execute sends a request only when params reports something to fetch. getObservable
 * posts params as JSON on MyScheduler's background scheduler and delivers the reply on its
 * main-thread scheduler. A correct reply is walked entry by entry in processPointOfSaleResultList,
 * which can fire several callbacks for a single request.
 */
package pl.raldeza.androidmobill.main.use_cases.points_of_sale;

import android.util.Log;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyBeaconApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponsePointOfSaleInfo;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponsePointOfSaleWrapper;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.util.MyScheduler;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class GetPointOfSale {

    /**
     * Null until injectDependencies runs in the constructor; getObservable needs it.
     */
    @Inject
    protected Retrofit retrofit;

    private MyApplication application = MyApplication.getApplication();

    private OnUseCaseInteractionListener mListener;
    /**
     * Overwritten by each request that is actually sent, so unsubscribe cancels only the latest
     * one.
     */
    private Subscription subscription;

    public GetPointOfSale(OnUseCaseInteractionListener listener){
        injectDependencies();
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendPHPComponent().inject(this);
    }

    /**
     * When there is nothing to fetch, no request is made, no callback fires, and the previous
     * subscription stays in place.
     */
    public void execute(ParamsGetPointOfSale params) {
        if (params.isSomethingToFetch())
            processPointsOfSale(params);
    }

    /**
     * A 200 reply with correct data is processed, a body status of 1 asks for a login, and any
     * other 200 body fails with the message built by the container. A non-200 code fails with a
     * fixed message.
     */
    private void processPointsOfSale(ParamsGetPointOfSale params) {
        subscription = getObservable(new MyHeaders(application.getBaseContext()), params)
                .subscribe(response -> {
                    if (response.code() == 200) {
                        ResponseContainer<ResponsePointOfSaleWrapper> answer = response.body();
                        if (answer.isDataCorrect()) {
                            processPointOfSaleResultList(answer.getData());
                        } else if (answer.getStatus() == 1) {
                            mListener.onGetPointOfSaleNeedToLogin();
                        } else {
                            mListener.onGetPointOfSaleFailure(answer.prepareErrorMessage());
                        }
                    } else {
                        mListener.onGetPointOfSaleFailure("Błąd przetworzenia miejsca sprzedaży");
                    }
                }, e -> {
                    // Unlike the sibling calls, the throwable itself is also logged, so its stack
                    // trace appears.
                    Log.e("Error", String.valueOf(e.getMessage()), e);
                    mListener.onGetPointOfSaleThrowable(e);
                });
    }

    /**
     * The whole params object goes in as the JSON body built by createJsonObject, alongside the
     * four standard headers.
     */
    private Observable<Response<ResponseContainer<ResponsePointOfSaleWrapper>>> getObservable(MyHeaders headers, ParamsGetPointOfSale params) {
        return retrofit.create(MyBeaconApiEndpointInterface.class)
                .getPointsOfSale(headers.getHeaderMobillVersion(),
                        headers.getContentType(),
                        headers.getLoginHeader(),
                        headers.getDevice(),
                        params.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * For example, with three entries, one with company, point of sale and products, one with only
     * major and minor, and one with neither, the listener gets one success, one not-exists and
     * nothing for the third; the flag callbacks then follow.
     */
    private void processPointOfSaleResultList(ResponsePointOfSaleWrapper data) {
        // The backend address is read once from resources and shared by every PointOfSale built in
        // the loop.
        String address = application.getString(R.string.rails_backend);
        for(ResponsePointOfSaleInfo responsePointOfSaleInfo : data.posWrapperArray){
            // An entry counts as complete only when company, point of sale and products are all
            // present; each complete entry yields its own success callback.
            if (responsePointOfSaleInfo.getCompany() != null &&
                    responsePointOfSaleInfo.getPoint_of_sale() != null &&
                    responsePointOfSaleInfo.getProducts() != null){
                PointOfSale pointOfSale = new PointOfSale(address, responsePointOfSaleInfo);
                mListener.onGetPointOfSaleSuccess(pointOfSale);
            } else if (responsePointOfSaleInfo.getMajor() != null &&
                    responsePointOfSaleInfo.getMinor() != null){
                // Incomplete entries that still carry both major and minor are reported as points
                // of sale that do not exist, with those two values unboxed to int.
                mListener.onGetPointOfSaleNotExists(responsePointOfSaleInfo.getMajor(), responsePointOfSaleInfo.getMinor());
            }
        }

        // The two flags are checked after the loop and independently, so an empty list can still
        // produce one or both of these callbacks.
        if (data.isPosPrivate)
            mListener.onGetPointOfSalePrivatePOSesChecked();

        if (data.isPosGis)
            mListener.onGetPointOfSaleGisPOSesChecked();
    }

    /**
     * Success and not-exists can fire once per entry; the other callbacks fire at most once per
     * request.
     */
    public interface OnUseCaseInteractionListener {
        void onGetPointOfSaleSuccess(PointOfSale pointOfSale);
        void onGetPointOfSalePrivatePOSesChecked();
        void onGetPointOfSaleGisPOSesChecked();
        void onGetPointOfSaleNotExists(int major, int minor);
        void onGetPointOfSaleFailure(String errorMessage);
        void onGetPointOfSaleThrowable(Throwable throwable);
        void onGetPointOfSaleNeedToLogin();
    }

    /**
     * Has no effect when no request has been sent.
     */
    public void unsubscribe() {
        if (subscription != null)
            subscription.unsubscribe();
    }
}

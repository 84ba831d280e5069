/*
 * Declares Retrofit calls for companies, point-of-sale checks, sold tickets and orders. Each
 * method returns a cold rx Observable, so the request is sent only when subscribed. The result
 * wraps a Retrofit Response, so non-2xx statuses arrive as values to inspect rather than as
 * errors. Version, content type, login and device headers are passed on every call by the caller
 * instead of being added centrally.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import com.google.gson.JsonObject;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.beacon_order.ResponseBeaconOrder;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.payu.ResponseOrder;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCheckPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCompany;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponsePointOfSaleWrapper;
import pl.raldeza.androidmobill.global.data.internet.response.sold_tickets.ResponseSoldTicket;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MyBeaconApiEndpointInterface {
    /**
     * Paths start with "/", so Retrofit resolves them against the host of the base URL and drops
     * any path the base URL carries.
     */
    @GET("/api/v1/get_companies.php")
    Observable<Response<ResponseContainer<List<ResponseCompany>>>> getCompanies(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device
    );

    /**
     * Both query values are primitive ints, so they are always sent. Note that the Java parameter
     * beaconId goes out as the query key "identifier".
     */
    @GET("/api/v1/check_pos.php")
    Observable<Response<ResponseContainer<ResponseCheckPointOfSale>>> checkPointOfSale(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device,
            @Query("company_id") int companyId,
            @Query("identifier") int beaconId
    );

    /**
     * Despite the name, this list request is a POST with a JSON body; the caller supplies the
     * Content-Type header value, and that value should match the body's format.
     */
    @POST("/api/v1/all_points_of_sale.php")
    Observable<Response<ResponseContainer<ResponsePointOfSaleWrapper>>> getPointsOfSale(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device,
            @Body JsonObject body
    );

    /**
     * Returns the full list with no request parameters beyond the headers; compare
     * getSoldTicketsById, which narrows the result through a POST body.
     */
    @GET("/api/v1/get_orders.php")
    Observable<Response<ResponseContainer<List<ResponseSoldTicket>>>> getSoldTickets(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device
    );

    /**
     * Unlike getSoldTickets, the selection criteria travel in the JSON body, and the same
     * ResponseSoldTicket list type comes back inside the container.
     */
    @POST("/api/v1/get_active_orders_by_id.php")
    Observable<Response<ResponseContainer<List<ResponseSoldTicket>>>> getSoldTicketsById(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device,
            @Body JsonObject body
    );

    /**
     * Returns a single ResponseBeaconOrder in the container, unlike createOrderForMobillon below,
     * which goes to the base URL and skips the container.
     */
    @POST("/api/v1/orders.php")
    Observable<Response<ResponseContainer<ResponseBeaconOrder>>> createOrder(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device,
            @Body JsonObject body
    );

    /**
     * The relative URL "." resolves to the Retrofit base URL itself (Retrofit refuses an empty
     * one). Its response is a bare ResponseOrder, not wrapped in ResponseContainer.
     */
    @POST(".")
    Observable<Response<ResponseOrder>> createOrderForMobillon(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("login") String login,
            @Header("device") String device,
            @Body JsonObject body
    );
}

/*
 * Declares Retrofit calls for events and event types, and for saving, deleting and listing
 * favourite events. These methods take Content-Type before mobill-version, the reverse of the
 * other endpoint interfaces; both are Strings, so a swapped argument still compiles. Headers are
 * written "Login" and "Device", which HTTP treats the same as the lower-case forms because header
 * names are case-insensitive.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEvents;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOfferTypes;
import pl.raldeza.androidmobill.global.data.internet.response.events_backend.ResponseBackendEvent;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MyEventsApiEndpointInterface {
    /**
     * The three query values are boxed and nullable; Retrofit omits a query parameter whose value
     * is null, so passing null for page, category_id or lang_id drops it from the URL instead of
     * sending an empty value.
     */
    @GET("/api/v1/get-events")
    Observable<Response<ResponseContainer<ResponseEvents>>> getEvents(@Header("Content-Type") String contentType,
                                                                      @Header("mobill-version") String mobillVersion,
                                                                      @Header("Login") String login,
                                                                      @Header("Device") String device,
                                                                      @Query("page") @Nullable Integer page,
                                                                      @Query("category_id") @Nullable Integer categoryId,
                                                                      @Query("lang_id") @Nullable Long language);

    /**
     * Like getEvents, a null language leaves lang_id out of the request entirely.
     */
    @GET("/api/v1/get-events-taxonomies")
    Observable<Response<ResponseContainer<ResponseOfferTypes>>> getTypes(@Header("Content-Type") String contentType,
                                                                         @Header("mobill-version") String mobillVersion,
                                                                         @Header("Login") String login,
                                                                         @Header("Device") String device,
                                                                         @Query("lang_id") @Nullable Long language);

    @HTTP(method = "DELETE", path = "/api/v1/events-calendar", hasBody = true)
    Observable<Response<ResponseContainer<ResponseBackendEvent>>> deleteEvent(@Header("Content-Type") String contentType,
                                                                              @Header("mobill-version") String mobillVersion,
                                                                              @Header("Login") String login,
                                                                              @Header("Device") String device,
                                                                              @Body JsonObject jsonObject);

    /**
     * POST to the same path as deleteEvent; both return a ResponseBackendEvent in the container.
     */
    @POST("/api/v1/events-calendar")
    Observable<Response<ResponseContainer<ResponseBackendEvent>>> saveEvent(@Header("Content-Type") String contentType,
                                                                            @Header("mobill-version") String mobillVersion,
                                                                            @Header("Login") String login,
                                                                            @Header("Device") String device,
                                                                            @Body JsonObject jsonObject);


    /**
     * Uses the v2 path and returns a list of ResponseEventItem rather than ResponseBackendEvent.
     * from and to are sent as raw strings, so the caller must format them, and a null value omits
     * that bound from the query.
     */
    @GET("/api/v2/events-calendar")
    Observable<Response<ResponseContainer<List<ResponseEventItem>>>> getFavouriteEvents(@Header("Content-Type") String contentType,
                                                                                     @Header("mobill-version") String mobillVersion,
                                                                                     @Header("Login") String login,
                                                                                     @Header("Device") String device,
                                                                                     @Query("from") String from ,
                                                                                     @Query("to") String to);


}

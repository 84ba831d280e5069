/*
 * Declares Retrofit calls that all target one regulations path and differ by HTTP verb: GET either
 * lists regulations or fetches one, POST accepts one and DELETE marks one as not accepted. Each
 * call sends the same three headers, whose values MyHeaders provides through its getters. Each
 * returns an RxJava Observable of the raw Retrofit Response wrapping a ResponseContainer, so
 * callers can read the HTTP status as well as the body.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MyRegulationsApiEndpointInterface {

    /**
     * Same path as getRegulation; it sends no regulation_id, and the body is parsed as a list.
     */
    @GET("/api/v1/mobill-regulations")
    Observable<Response<ResponseContainer<List<Regulation>>>> getRegulations(
            @retrofit2.http.Header("mobill-version") String mobillVersion,
            @retrofit2.http.Header("Content-Type") String contentType,
            @retrofit2.http.Header("device") String device
    );


    /**
     * Adding the regulation_id query makes the body parse as a single Regulation instead of a
     * list.
     */
    @GET("/api/v1/mobill-regulations")
    Observable<Response<ResponseContainer<Regulation>>> getRegulation(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("device") String device,
            @Query("regulation_id") long regulationId
    );


    /**
     * The EmptyResponse body type means only the container and the HTTP status carry information.
     */
    @DELETE("/api/v1/mobill-regulations")
    Observable<Response<ResponseContainer<EmptyResponse>>> noAcceptRegulation(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("device") String device,
            @Query("regulation_id") long regulationId
    );


    @POST("/api/v1/mobill-regulations")
    Observable<Response<ResponseContainer<EmptyResponse>>> acceptRegulation(
            @Header("mobill-version") String mobillVersion,
            @Header("Content-Type") String contentType,
            @Header("device") String device,
            @Query("regulation_id") long regulationId
    );


}

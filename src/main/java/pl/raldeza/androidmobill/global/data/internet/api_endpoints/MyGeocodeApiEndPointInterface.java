/*
 * Declares a single Retrofit GET that resolves an address within a named area to a list of
 * PlannerPlace. With @Path's default encoding, Retrofit percent-escapes both values, so spaces or
 * slashes in an address stay inside their own path segment.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.main.models.trip_planner.PlannerPlace;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface MyGeocodeApiEndPointInterface {
  @GET("/geocode/area:{area}/address:{address}")
  Observable<Response<ResponseContainer<List<PlannerPlace>>>> geocode(
      @Header("mobill-version") String mobillVersion,
      @Header("Content-Type") String contentType,
      @Header("login") String login,
      @Header("device") String device,
      @Path("area") String areaName,
      @Path("address") String placeName);
}

/*
 * Declares Retrofit calls for listing, creating, editing, deleting and parking cars, each
 * returning an rx Observable of a Response. Every call sends the version, content type, login and
 * device headers, and every call except the list request also sends a JSON body.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import com.google.gson.JsonObject;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.cars.ResponseCarModel;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

import rx.Observable;

public interface MyCarsApiEndpointInterface {
    /**
     * A GET with no body; an empty car list comes back as an empty List inside the container, not
     * as an error.
     */
    @GET("/api/v1/cars-manager/get-cars-list")
    Observable<Response<ResponseContainer<List<ResponseCarModel>>>> getCars(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device);

    @POST("/api/v1/cars-manager/create-car")
    Observable<Response<ResponseContainer<ResponseCarModel>>> createCar(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device, @Body JsonObject jsonObject);

    @POST("/api/v1/cars-manager/edit-car")
    Observable<Response<ResponseContainer<EmptyResponse>>> editCar(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device, @Body JsonObject jsonObject);

    @HTTP(method = "DELETE", path = "/api/v1/cars-manager/delete-car", hasBody = true)
    Observable<Response<ResponseContainer<EmptyResponse>>> deleteCar(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device, @Body JsonObject jsonObject);

    /**
     * Differs from the other calls: it is a PATCH under /api/v1/cars/ rather than cars-manager,
     * and it returns a bare EmptyResponse without a ResponseContainer.
     */
    @PATCH("/api/v1/cars/park")
    Observable<Response<EmptyResponse>> parkCar(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device, @Body JsonObject jsonObject);

}

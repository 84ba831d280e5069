/*
 * Declares Retrofit calls for sign-in, sign-out, token refresh, password reset, registration,
 * Facebook sign-in, phone confirmation and user settings. The headers differ per call: logIn,
 * forgetPassword and registerUser send no login or device header, confirmPhoneNumber and
 * updateUserSettings send device but not login, and logInFacebook sends neither mobill-version nor
 * the session headers.
 */
package pl.raldeza.androidmobill.global.data.internet.api_endpoints;

import com.google.gson.JsonObject;

import pl.raldeza.androidmobill.global.data.internet.response.EmptyResponse;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface MyLoginApiEndpointInterface {
    /**
     * Needs only the version and content-type headers plus credentials in the body; it returns a
     * ResponseLogin inside the container.
     */
    @POST("/api/v1/login-user")
    Observable<Response<ResponseContainer<ResponseLogin>>> logIn(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Body JsonObject jsonObject);

    @POST("/api/v1/logout-user")
    Observable<Response<ResponseContainer<EmptyResponse>>> logOut(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device);

    /**
     * A GET with no body; the current session is identified only by the login and device headers,
     * and a new ResponseLogin comes back in the same shape as logIn.
     */
    @GET("/api/v1/login-user/refresh")
    Observable<Response<ResponseContainer<ResponseLogin>>> refreshToken(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("login") String login, @Header("device") String device);

    @POST("/api/v1/mobill-reset-password")
    Observable<Response<ResponseContainer<EmptyResponse>>> forgetPassword(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Body JsonObject jsonObject);

    @POST("/api/v1/register-user")
    Observable<Response<ResponseContainer<ResponseLogin>>> registerUser(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Body JsonObject jsonObject);

    /**
     * The only call here whose result is a bare ResponseLogin without a ResponseContainer, and it
     * omits the mobill-version header.
     */
    @POST("/api/v1/facebook")
    Observable<Response<ResponseLogin>> logInFacebook(@Header("Content-Type") String contentType, @Body JsonObject jsonObject);

    /**
     * Sends the device header but no login header, so the body alone must identify the user or the
     * request.
     */
    @POST("/api/v1/confirm-phone-number")
    Observable<Response<ResponseContainer<EmptyResponse>>> confirmPhoneNumber(@Header("mobill-version") String mobillVersion, @Header("Content-Type") String contentType, @Header("device") String device, @Body JsonObject jsonObject);

    /**
     * Returns the updated User inside the container; like confirmPhoneNumber, it carries device
     * but not login in its headers.
     */
    @POST("/api/v1/update-user-settings")
    Observable<Response<ResponseContainer<User>>> updateUserSettings(@Header("mobill-version") String mobillVersion,
                                                                     @Header("Content-Type") String contentType,
                                                                     @Header("device") String device,
                                                                     @Body JsonObject jsonObject);

}

/*
 * Declares one JSON POST to the root of the base URL, sending UnregisterData as the body and
 * discarding any response body.
 */
package pl.syvelia.paymentsmobile.dotpay.communication;

import pl.syvelia.paymentsmobile.dotpay.model.Json.UnregisterData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UnregisterInterface {
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("/")
    Call<Void> unregisterCard(@Body UnregisterData unregisterData);
}

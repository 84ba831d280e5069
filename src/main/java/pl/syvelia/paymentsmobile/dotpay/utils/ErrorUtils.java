package pl.syvelia.paymentsmobile.dotpay.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;

import retrofit2.Response;

/**
 * Reads the server's error body {"error_code": ..., "detail": ...}.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Null when the failed response has no error body that reads as one.
     */
    public static ErrorCode parseError(Response<?> response) {
        // With no body there is nothing to read, so the HTTP status alone never gives an
        // ErrorCode.
        if (response.errorBody() == null) {
            return null;
        }
        try {
            return parseError(response.errorBody().string());
        } catch (IOException e) {
            // A failure while reading the body counts the same as having no error body.
            return null;
        }
    }

    /**
     * Null unless the text is an error body with a code or a detail.
     */
    public static ErrorCode parseError(String json) {
        try {
            ErrorCode errorCode = new Gson().fromJson(json, ErrorCode.class);
            // Gson gives null for empty input. An object with neither field, such as a success
            // body, is not an error.
            if (errorCode == null || (errorCode.getErrorCode() == null && errorCode.getDetail() == null)) {
                return null;
            }
            return errorCode;
        } catch (JsonParseException e) {
            return null;
        }
    }
}

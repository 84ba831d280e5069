package pl.syvelia.paymentsmobile.dotpay.managers;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.ResponseError;
import pl.syvelia.paymentsmobile.dotpay.utils.ErrorUtils;

/**
 * Transforms ErrorCode from Json to ErrorCode's enum
 *
 */

public class ErrorManager {

    private ResponseError responseError;

    /**
     * Parses an error-code JSON string into an ErrorCode by delegating to ErrorUtils.
     */
    public static ErrorCode GetErrorCode(String json) {
        return ErrorUtils.parseError(json);
    }

}

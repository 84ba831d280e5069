/*
 * Carries an error reported by the payment service: the server's JSON error body is parsed into an
 * ErrorCode whose detail becomes the message, alongside an optional exception and a result type.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.Gson;

import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class ResponseError {

    private String errorMessage;
    private ErrorCode paymentOperationException;
    private Exception exception;
    private ProcessResultType processResultType;

    public ResponseError() {
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * resultData is the raw JSON body. Success sets the type to AUTHENTICATION_ERROR, overwriting
     * any earlier setProcessResultType; on failure the exception text goes to L.e, a fixed
     * sentence becomes the message and the type is left as it was.
     */
    public void setErrorMessage(String resultData) {
        try {
            Gson gson = new Gson();
            this.paymentOperationException = gson.fromJson(resultData, ErrorCode.class);
            this.errorMessage = this.paymentOperationException.getDetail();
            this.processResultType = ProcessResultType.AUTHENTICATION_ERROR;
        }
        catch (Exception ex) {
            L.e("ResponseError.setErrorMessage() " + ex.toString());
            this.errorMessage = "server could not find what was requested";
        }
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public ProcessResultType getProcessResultType() {
        return processResultType;
    }

    public void setProcessResultType(ProcessResultType processResultType) {
        this.processResultType = processResultType;
    }
}

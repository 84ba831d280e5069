/*
 * Wraps the outcome of a payment operation as a ProcessResultType plus message text, built from a
 * server result code, from a ResponseError, or directly from a type. Each constructor fills a
 * different subset of fields, so which getters return data depends on the constructor used.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.Gson;

import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;

public class ProcessResult {

    public   static String CONNECTION_ERROR               = "CONNECTION_ERROR";
    public   static String UNREGISTERED_PAYMENT_CARD      = "UNREGISTERED_PAYMENT_CARD";
    public   static String UNKNOWN_ERROR                  = "UNKNOWN_ERROR";

    private ProcessResultType processResultType;
    private boolean errorPaymentState;
    private String message;

    private String errorMessage;

    /**
     * Maps the code case-insensitively: "connection_error" gives CONNECTION_ERROR and "Cancelled"
     * gives CANCELED, while null or any unlisted code gives UNKNOWN_ERROR. The message lands in
     * errorMessage, with null turned into an empty string, so getErrorMessage() never returns null
     * for this constructor.
     */
    public ProcessResult(String resultCode, String resultMessage) {
        if (resultCode != null) {
            if (resultCode.equalsIgnoreCase("CONNECTION_ERROR")) {
                this.processResultType = ProcessResultType.CONNECTION_ERROR;
            }
            else if (resultCode.equalsIgnoreCase("UNREGISTERED_PAYMENT_CARD")) {
                this.processResultType = ProcessResultType.UNREGISTERED_PAYMENT_CARD;
            }
            else if (resultCode.equalsIgnoreCase("APPLICATION_ERROR")) {
                this.processResultType = ProcessResultType.APPLICATION_ERROR;
            }
            else if (resultCode.equalsIgnoreCase("CANCELLED")) {
                this.processResultType = ProcessResultType.CANCELED;
            }
            else if (resultCode.equalsIgnoreCase("OPERATION_NOT_FOUND")) {
                this.processResultType = ProcessResultType.OPERATION_NOT_FOUND;
            }
            else if (resultCode.equalsIgnoreCase("AUTHENTICATION_ERROR")) {
                this.processResultType = ProcessResultType.AUTHENTICATION_ERROR;
            }
            else if (resultCode.equalsIgnoreCase("REQUIRED_PARAMETERS_NOT_PRESENT")) {
                this.processResultType = ProcessResultType.REQUIRED_PARAMETERS_NOT_PRESENT;
            }
            else if (resultCode.equalsIgnoreCase("PAYMENT_API_EXPIRED")) {
                this.processResultType = ProcessResultType.PAYMENT_API_EXPIRED;
            }
            else {
                this.processResultType = ProcessResultType.UNKNOWN_ERROR;
            }
        } else {
            this.processResultType = ProcessResultType.UNKNOWN_ERROR;
        }

        if (resultMessage != null) {
            this.errorMessage = resultMessage;
        } else {
            this.errorMessage = "";
        }
    }

    public ProcessResultType getProcessResultType() {
        return this.processResultType;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Parses resultData as JSON into ErrorCode and returns its detail without changing this
     * object; text Gson cannot parse makes fromJson throw.
     */
    public String getErrorMessage(String resultData) {
        Gson gson = new Gson();
        ErrorCode error = gson.fromJson(resultData, ErrorCode.class);
        return error.getDetail();
    }

    /**
     * Only OK is stored; any other type leaves processResultType null.
     */
    public ProcessResult(ProcessResultType processResultType) {
        if (processResultType == ProcessResultType.OK) {
            this.processResultType = processResultType;
        }
    }

    /**
     * Copies the ResponseError's text into message, not errorMessage, so getMessage carries it
     * while getErrorMessage and getProcessResultType return null; the exception argument is not
     * kept.
     */
    public ProcessResult(ResponseError responseError, Exception exception) {
        this.message = responseError.getErrorMessage();
    }

    /**
     * Leaves every field at its default: null type and texts, and errorPaymentState false.
     */
    public ProcessResult(String resultCode, Exception exception) {
    }

    public boolean isErrorPaymentState() {
        return this.errorPaymentState;
    }

    public void setErrorPaymentState(boolean errorPaymentState) {
        this.errorPaymentState = errorPaymentState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProcessResult()
    {

    }
}

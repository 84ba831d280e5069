/*
 * Holds an error code and its detail text. Equality and hashing are based on both values, and
 * either value may be null.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class ErrorCode {

    private String error_code;
    private String detail;

    public String getErrorCode() {
        return error_code;
    }

    public void setErrorCode(String error_code) {
        this.error_code = error_code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "error_code='" + error_code + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ErrorCode errorCode = (ErrorCode) o;

        // A null-safe comparison: two nulls count as equal, while a null against a non-null value
        // makes the objects unequal.
        if (this.error_code != null ? !this.error_code.equals(errorCode.error_code) : errorCode.error_code != null)
            return false;
        return !(this.detail != null ? !this.detail.equals(errorCode.detail) : errorCode.detail != null);

    }

    @Override
    public int hashCode() {
        // A null counts as 0. For example, when both fields are null the result is 31 * 0 + 0 = 0.
        int result = this.error_code != null ? this.error_code.hashCode() : 0;
        result = 31 * result + (this.detail != null ? this.detail.hashCode() : 0);
        return result;
    }
}

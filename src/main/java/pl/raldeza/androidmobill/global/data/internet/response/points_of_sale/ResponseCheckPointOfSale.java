/*
 * Carries the single message field of a point-of-sale check reply, read through getMessage and
 * quoted in toString.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;

public class ResponseCheckPointOfSale {
    @Expose
    private String message;

    @Override
    public String toString() {
        return "ResponseCheckPointOfSale{" +
                "message='" + message + '\'' +
                '}';
    }

    public String getMessage() {
        return message;
    }
}

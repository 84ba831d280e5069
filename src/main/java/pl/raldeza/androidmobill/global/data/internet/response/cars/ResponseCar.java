/*
 * Wrapper whose only content is the car object under the JSON key "car"; Gson fills it, and the
 * setter lets code replace it.
 */
package pl.raldeza.androidmobill.global.data.internet.response.cars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCar {

    @Expose
    @SerializedName("car")
    private ResponseCarModel car;

    public ResponseCarModel getCar() {
        return car;
    }

    public void setCar(ResponseCarModel car) {
        this.car = car;
    }

    @Override
    public String toString() {
        return "ResponseCar{" +
                "car=" + car +
                '}';
    }
}

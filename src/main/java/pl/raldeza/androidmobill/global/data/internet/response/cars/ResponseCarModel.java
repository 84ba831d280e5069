/*
 * Car record deserialized by Gson, combining identity (id, name, registration number) with parking
 * start, parking end and parking type. Only the identity fields have setters.
 */
package pl.raldeza.androidmobill.global.data.internet.response.cars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseCarModel {


    @Expose
    @SerializedName("name")
    private String name;

    /**
     * JSON "id" lands in carId, which getCarId and setCarId use.
     */
    @Expose
    @SerializedName("id")
    private long carId;

    @Expose
    @SerializedName("registration_number")
    private String registrationNumber;

    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Stays null when the server sends no parking_start; the same goes for parking_end.
     */
    @Expose
    @SerializedName("parking_start")
    private Date parkingStart;

    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;

    @Expose
    @SerializedName("parking_end")
    private Date parkingEnd;

    /**
     * Primitive, so a missing parking_type reads as 0.
     */
    @Expose
    @SerializedName("parking_type")
    private int parkingType;

    public String getName() {
        return name;
    }

    public long getCarId() {
        return carId;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    /**
     * Returns parkingStart, although its name uses the snake_case style.
     */
    public Date getParking_start() {
        return parkingStart;
    }

    public Date getParkingEnd() {
        return parkingEnd;
    }

    public int getParkingType() {
        return parkingType;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    /**
     * Prints only name, id and registration number; the dates and parking type are left out.
     */
    @Override
    public String toString() {
        return "ResponseCarModel{" +
                "name='" + name + '\'' +
                ", carId=" + carId +
                ", registrationNumber='" + registrationNumber + '\'' +
                '}';
    }
}

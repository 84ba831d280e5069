/*
 * One dated occurrence of an event at a place, filled by Gson. It carries absolute start and end
 * Dates next to date and time strings kept exactly as the server sent them. The only mutable state
 * is the favourite flag and favourite date, which the two setters let the app change locally.
 */
package pl.raldeza.androidmobill.global.data.internet.response.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseOffer {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("place_name")
    private String placeName;

    @Expose
    @SerializedName("place_address")
    private String placeAddress;

    /**
     * The coordinates are strings, so callers must parse them before using them as numbers.
     */
    @Expose
    @SerializedName("place_longitude")
    private String placeLongitude;

    @Expose
    @SerializedName("place_latitude")
    private String placeLatitude;

    @Expose
    @SerializedName("date_start")
    private Date dateStart;

    @Expose
    @SerializedName("date_end")
    private Date dateEnd;

    /**
     * These are not derived from dateStart or dateEnd; they stay as the server's own formatted
     * text.
     */
    @Expose
    @SerializedName("local_date_start")
    private String localDateStart;

    @Expose
    @SerializedName("local_time_start")
    private String localTimeStart;

    @Expose
    @SerializedName("local_date_end")
    private String localDateEnd;

    @Expose
    @SerializedName("local_time_end")
    private String localTimeEnd;

    /**
     * Boxed, so a missing key leaves null, and unboxing the getter's result into a boolean then
     * throws a NullPointerException.
     */
    @Expose
    @SerializedName("is_ticket_needed")
    private Boolean isTicketNeeded;

    @Expose
    @SerializedName("is_favourite")
    private Boolean isFavourite;

    @Expose
    @SerializedName("favourite_date")
    private Date favouriteDate;

    public long getId() {
        return id;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public String getPlaceLatitude() {
        return placeLatitude;
    }

    public String getPlaceLongitude() {
        return placeLongitude;
    }

    public Boolean getIsTicketNeeded() {
        return isTicketNeeded;
    }

    public String getLocalDateStart() {
        return localDateStart;
    }

    public String getLocalTimeStart() {
        return localTimeStart;
    }

    public String getLocalDateEnd() {
        return localDateEnd;
    }

    public String getLocalTimeEnd() {
        return localTimeEnd;
    }

    /**
     * May return null when the server omitted is_favourite and setFavourite was never called.
     */
    public Boolean isFavourite() {
        return isFavourite;
    }

    public Date getFavouriteDate() {
        return favouriteDate;
    }

    /**
     * Autoboxes into the Boolean field, so after this call the getter is never null. The favourite
     * date is separate and must be set on its own through setFavouriteDate.
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setFavouriteDate(Date favouriteDate) {
        this.favouriteDate = favouriteDate;
    }

    @Override
    public String toString() {
        // Prints only the id, the two Dates and the place name and address.
        return "ResponseOffer{" +
                "id='" + id + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", placeName='" + placeName + '\'' +
                ", placeAddress='" + placeAddress + '\'' +
                '}';
    }

}

/*
 * One event as Gson reads it from a list response: scalar descriptive fields plus three nested
 * lists, namely offers, categories and tags. It is read-only through getters.
 */
package pl.raldeza.androidmobill.global.data.internet.response.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseEventItem {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("page_link")
    private String pageLink;

    @Expose
    @SerializedName("image_thumbnail")
    private String imageThumbnail;

    /**
     * Stays null rather than empty when the offers key is missing, so callers iterating it must
     * check for null.
     */
    @Expose
    @SerializedName("offers")
    private List<ResponseOffer> offers;

    /**
     * Categories and tags share the same item model and are told apart only by the JSON key they
     * came from.
     */
    @Expose
    @SerializedName("categories")
    private List<ResponseOfferItemTypeModel> categories;

    @Expose
    @SerializedName("tags")
    private List<ResponseOfferItemTypeModel> tags;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPageLink() {
        return pageLink;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public List<ResponseOffer> getOfferList() {
        return offers;
    }

    public List<ResponseOfferItemTypeModel> getCategoriesList() {
        return categories;
    }

    public List<ResponseOfferItemTypeModel> getTagsList() {
        return tags;
    }

    @Override
    public String toString() {
        // The title is printed without quotes, unlike the description, and the three lists are
        // left out.
        return "ResponseEventItem{" +
                "id=" + id +
                ", title=" + title +
                ", description='" + description + '\'' +
                '}';
    }
}

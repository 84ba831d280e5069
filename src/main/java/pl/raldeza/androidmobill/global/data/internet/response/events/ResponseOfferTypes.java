/*
 * Public fields that Gson fills directly: the category and tag lists, the list of available
 * languages, and the single language that the category and tag taxonomy is in.
 */
package pl.raldeza.androidmobill.global.data.internet.response.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.Language;

public class ResponseOfferTypes {

    @SerializedName("categories")
    public List<ResponseOfferItemTypeModel> categories;

    @SerializedName("tags")
    public List<ResponseOfferItemTypeModel> tags;

    @SerializedName("languages")
    public List<Language> languages;

    @SerializedName("taxonomies_language")
    public Language taxonomies_language;

}

/*
 * A language entry that Gson fills from the server response, with a method that sets fixed English
 * values instead.
 */
package pl.raldeza.androidmobill.global.data.internet.response;

import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("id")
    public long id;
    @SerializedName("code")
    public String code;
    @SerializedName("name_en")
    public String nameEn;
    @SerializedName("name")
    public String name;

    /**
     * Sets id 1 and the English code and names, overwriting any parsed data.
     */
    public void setEnglish() {
        this.id = 1;
        this.code = "en";
        this.nameEn = "english";
        this.name = "english";
    }

    @Override
    public String toString() {
        return name;
    }
}

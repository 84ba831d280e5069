/*
 * Holds one regulation document and its acceptance flags. Gson maps the annotated fields from
 * snake_case JSON keys. The static helper finds an entry in a list by backend id.
 */
package pl.raldeza.androidmobill.main.models.regulations;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Regulation {
    @SerializedName("id")
    public long        id;
    /**
     * backendId and userId carry no annotation, so Gson matches them by their Java field names.
     */
    public long        backendId;
    public long        userId;
    @SerializedName("company_id")
    public long        companyId;
    @SerializedName("company_name")
    public String      company_name;
    @SerializedName("company_avatar")
    public String      company_avatar;
    @SerializedName("version")
    public int         version;
    @SerializedName("title")
    public String      title;
    @SerializedName("content")
    public String      content;
    @SerializedName("valid_from")
    public Date        validFrom;
    @SerializedName("sort_order")
    public int         sortOrder;
    @SerializedName("is_required")
    public boolean     isRequired;
    @SerializedName("is_confirmed")
    public boolean     isConfirmed;

    /**
     * Scans the list in order and returns the first entry whose backendId matches, or null if none
     * does; a null list throws NullPointerException.
     */
    public static Regulation findRegulationByBackendId(List<Regulation> regulations, long backendId) {
        for (Regulation regulation : regulations) {
            if (regulation.backendId == backendId) {
                return regulation;
            }
        }
        return null;
    }

    /**
     * Shows only the three identifiers, not title or content.
     */
    @Override
    public String toString() {
        return "Regulation: id="+id+", backendId: "+backendId+", companyId: "+companyId;
    }

}

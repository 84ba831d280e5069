/*
 * Top-level wrapper that adds three privacy and location flags to a list of point-of-sale info
 * blocks. Fields are public and have no getters.
 */
package pl.raldeza.androidmobill.global.data.internet.response.points_of_sale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePointOfSaleWrapper {

    @Expose
    @SerializedName("is_pos_private")
    public boolean isPosPrivate;

    @Expose
    @SerializedName("is_pos_gis")
    public boolean isPosGis;

    /**
     * Unlike its neighbours this key is camelCase, "isPosBeacons". Absent flags stay false.
     */
    @Expose
    @SerializedName("isPosBeacons")
    public boolean isPosBeacons;

    @Expose
    @SerializedName("pos_wrapper_array")
    public List<ResponsePointOfSaleInfo> posWrapperArray;
}

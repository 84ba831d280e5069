package pl.raldeza.androidmobill.global.utils.parking;

import com.google.android.gms.maps.model.LatLng;

/**
 * Outlines of the paid parking zones drawn on the zones map (A red, B green, C blue). The source
 * holds no zone borders, so these are plain rectangles around the city centre that keep the zones'
 * order: A in the middle, the B zones around it, the C zones outside.
 */
public class MapZonesLatLngs {

    // A I: the old town
    public static final LatLng[] strefa_A_I = {
            new LatLng(51.104, 17.026), new LatLng(51.114, 17.026), new LatLng(51.114, 17.046), new LatLng(51.104, 17.046)
    };

    // B II: north of A
    public static final LatLng[] strefa_B_II = {
            new LatLng(51.114, 17.02), new LatLng(51.122, 17.02), new LatLng(51.122, 17.056), new LatLng(51.114, 17.056)
    };

    // B III: east of A
    public static final LatLng[] strefa_B_III = {
            new LatLng(51.098, 17.046), new LatLng(51.114, 17.046), new LatLng(51.114, 17.058), new LatLng(51.098, 17.058)
    };

    // B IV: south of A
    public static final LatLng[] strefa_B_IV = {
            new LatLng(51.096, 17.02), new LatLng(51.104, 17.02), new LatLng(51.104, 17.046), new LatLng(51.096, 17.046)
    };

    // C V: north-west
    public static final LatLng[] strefa_C_V = {
            new LatLng(51.122, 17.01), new LatLng(51.13, 17.01), new LatLng(51.13, 17.04), new LatLng(51.122, 17.04)
    };

    // C VI: north-east
    public static final LatLng[] strefa_C_VI = {
            new LatLng(51.122, 17.04), new LatLng(51.13, 17.04), new LatLng(51.13, 17.07), new LatLng(51.122, 17.07)
    };

    // C IX: south-east
    public static final LatLng[] strefa_C_IX = {
            new LatLng(51.088, 17.046), new LatLng(51.098, 17.046), new LatLng(51.098, 17.07), new LatLng(51.088, 17.07)
    };

    // C XII: south
    public static final LatLng[] strefa_C_XII = {
            new LatLng(51.086, 17.01), new LatLng(51.096, 17.01), new LatLng(51.096, 17.046), new LatLng(51.086, 17.046)
    };

    // C XIII: west
    public static final LatLng[] strefa_C_XIII = {
            new LatLng(51.096, 17.005), new LatLng(51.122, 17.005), new LatLng(51.122, 17.02), new LatLng(51.096, 17.02)
    };
}

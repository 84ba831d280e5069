/*
 * Checks that a leg's encoded polyline geometry turns into map points: the set encoded string
 * yields three LatLng values whose asserted coordinates match within 1e-6, while an empty string
 * and a null both give an empty list instead of failing.
 */
package pl.raldeza.androidmobill.global.data.internet.response.route_planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.List;

public class ResponseRoutePlannerEncodedPolylineBeanTest {

    @Test
    public void legGeometryDecodesToItsPoints() {
        ResponseRoutePlannerEncodedPolylineBean geometry = new ResponseRoutePlannerEncodedPolylineBean();
        geometry.setPoints("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        List<LatLng> points = geometry.getLatLngPoints();
        assertEquals(3, points.size());
        assertEquals(40.7, points.get(1).latitude, 1e-6);
        assertEquals(-126.453, points.get(2).longitude, 1e-6);
        // Empty and null are both expected to give an empty list, so callers can draw a leg
        // without checking its geometry first.
        geometry.setPoints("");
        assertTrue(geometry.getLatLngPoints().isEmpty());
        geometry.setPoints(null);
        assertTrue(geometry.getLatLngPoints().isEmpty());
    }
}

/*
 * Opens the parking timer for a car, taps its zones map button and checks that the map fragment is
 * shown. Then it taps the map at pixel offsets from its centre. Each tap inside a zone raises a
 * toast naming that zone, and the final toast count shows that a tap far outside every zone raised
 * none.
 */
package pl.raldeza.androidmobill.main.views_presenters.map_zones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.CarsElsewhere;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;

/** The zones map from the parking timer: the zones drawn on the map, a tap naming its zone. */
@RunWith(RobolectricTestRunner.class)
public class MapZonesTest {

    @Test
    public void theMapButtonShowsTheZonesAndATapOnOneNamesItsZone() {
        String phone = AppDriver.newPhone();
        AppDriver.newAccount(phone, true);
        MainNavActivity main = CarsElsewhere.openTimer(phone, "Audi");
        AppDriver.tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.parking_timer_zones_map));
        assertTrue(screen(main) instanceof MapZonesFragment);

        View map = main.findViewById(R.id.mapView);
        tapAt(map, 0, 0);
        assertEquals("Strefa A", ShadowToast.getTextOfLatestToast());
        tapAt(map, 80, 0);
        assertEquals("Strefa B", ShadowToast.getTextOfLatestToast());
        tapAt(map, 0, -170);
        assertEquals("Strefa C", ShadowToast.getTextOfLatestToast());
        tapAt(map, -300, -300);
        // Three toasts after four taps means the tap at (-300, -300) lay in no zone.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** A tap the given pixels away from the map's centre (east and south are positive). */
    private static void tapAt(View map, float east, float south) {
        long now = SystemClock.uptimeMillis();
        // The offsets are added to the centre: on a 400 by 600 map, east 80 gives x 280 and south
        // -170 gives y 130.
        float x = map.getWidth() / 2f + east, y = map.getHeight() / 2f + south;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the posted click handling so the toast exists before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

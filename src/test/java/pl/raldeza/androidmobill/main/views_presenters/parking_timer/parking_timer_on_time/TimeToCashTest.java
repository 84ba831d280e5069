/*
 * Checks ParkingTimerOnTimePresenter.cash, which prices minutes of parking from a zone's variants,
 * given here out of order.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariant;
import pl.raldeza.androidmobill.main.models.point_of_sale.Variant;

/** Parking on time costs what the zone's products sell that time for (minutes to grosze). */
public class TimeToCashTest {

    @Test
    public void timeCostsTheShortestCoveringVariantAndTheLongestAgainForEachOfItsPeriodsPast() {
        List<Variant> zone = variants("{identifier:'60 min',price:520}", "{identifier:'15',price:150}",
                "{identifier:'120',price:1140}", "{identifier:'30',price:260}");
        long[] minutes = {0, 1, 15, 16, 60, 61, 120, 121, 240, 245};
        // Traced: 16 min takes the 30 variant at 260, 121 min is one 120 period at 1140 plus 150
        // for the extra minute (1290), and 245 min is 2 × 1140 + 150 = 2430.
        int[] cash = {0, 150, 150, 260, 520, 1140, 1140, 1290, 2280, 2430};
        for (int i = 0; i < minutes.length; i++) {
            assertEquals(minutes[i] + " min", cash[i], ParkingTimerOnTimePresenter.cash(zone, minutes[i]));
        }
        // With one 60-minute variant at 300, 121 minutes spans three periods: 900.
        assertEquals(900, ParkingTimerOnTimePresenter.cash(variants("{identifier:'60',price:300}"), 121));
    }

    private static List<Variant> variants(String... json) {
        List<Variant> variants = new ArrayList<>();
        for (String variant : json) {
            // Gson's fromJson reads these single-quoted strings with unquoted keys leniently.
            variants.add(new Variant(new Gson().fromJson(variant, ResponseVariant.class)));
        }
        return variants;
    }
}

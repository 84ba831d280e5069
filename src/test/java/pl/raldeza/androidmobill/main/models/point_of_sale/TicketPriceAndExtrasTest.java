/*
 * Builds Variant, ExtrasDates and ticket-order models from JSON through Gson and checks their
 * rules. A picked option's price_modify is an absolute change or a percentage of the base price,
 * and multiply_by_number_of_items decides whether it applies to every ticket or only to the first.
 * Date extras are clamped into their min to max range, and an order sends only extras that have a
 * value.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsOrderTicket;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariant;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseVariantExtras;
import pl.raldeza.androidmobill.util.MyDateUtils;

/** The rules of a ticket's price (count, picked and default options) and of its extras (dates, what is sent). */
public class TicketPriceAndExtrasTest {
    private static final Gson GSON = new Gson();
    /**
     * A select extra with four options. String.format fills %d with default_value_index, and %%
     * keeps a literal percent sign.
     */
    private static final String SEATS = "{name:'strefa',type:'select',default_value_index:%d,options:[{value:'parter',price_modify:'0'},"
            + "{value:'balkon',price_modify:'-1000',multiply_by_number_of_items:true},{value:'loza',price_modify:'+20%%',multiply_by_number_of_items:true},"
            + "{value:'program',price_modify:'+500'}]}";

    private static Variant variant(int price, String extras) {
        return new Variant(GSON.fromJson("{price:" + price + ",additional_fields:[" + extras + "]}", ResponseVariant.class));
    }

    private static PickedExtras picked(String value, String priceModify, boolean eachTicket) {
        return new PickedExtras("strefa", value, priceModify, eachTicket);
    }

    @Test
    public void theFirstTicketTakesEveryPickedOptionTheOthersOnlyThosePerTicket() {
        Variant show = variant(4500, String.format(SEATS, 3));
        // No tickets and no picks give the plain price.
        assertEquals(4500, show.calculatePrice(0, null));
        // Three tickets: the first takes both options (4500 - 1000 + 500 = 4000) and the other two
        // only the per-ticket balcony (4500 - 1000 = 3500).
        assertEquals(4000 + 2 * 3500, show.calculatePrice(3, Arrays.asList(picked("balkon", "-1000", true), picked("program", "+500", false))));
        // The percentage is of the base: 4500 plus 20% is 5400 on each ticket. The null pick is
        // skipped.
        assertEquals(2 * 5400, show.calculatePrice(2, Arrays.asList(picked("loza", "+20%", true), null)));
        // A percentage on an odd price: 999 less 10% is expected to come to 900.
        assertEquals(900, variant(999, "").calculatePrice(1, Arrays.asList(picked("x", "-10%", true))));
        // A discount larger than the price stops each ticket at 0, so the total is 0 and never
        // negative.
        assertEquals(0, variant(300, "").calculatePrice(2, Arrays.asList(picked("balkon", "-1000", true))));
        // Before the user picks, the list shows the price with each select's default option,
        // the first one when the default is out of range.
        assertEquals(5000 + 2 * 4500, show.calculateDefaultPrice(3));
        // Default index 1 is the balcony, applied to both tickets: 2 × 3500.
        assertEquals(2 * 3500, variant(4500, String.format(SEATS, 1)).calculateDefaultPrice(2));
        // Index 9 is out of range, so the first option, parter at 0, leaves 4500.
        assertEquals(4500, variant(4500, String.format(SEATS, 9)).calculateDefaultPrice(1));
    }

    private static ExtrasDates dates(String extra, SimpleDateFormat format, boolean timeOnly) {
        return new ExtrasDates(new VariantExtras(GSON.fromJson(extra, ResponseVariantExtras.class)), format, timeOnly);
    }

    @Test
    public void extraDatesStayInTheirRangeAndOnlyFilledExtrasAreOrdered() {
        SimpleDateFormat day = MyDateUtils.onlyDateWithoutTimeFormat2();
        SimpleDateFormat time = MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat();
        // A default before the range is raised to min; the next line shows one after it lowered to
        // max.
        assertEquals("10.05.2030", day.format(dates("{default_value:'01.01.2020',min:'10.05.2030',max:'20.05.2030'}", day, false).date));
        assertEquals("20.05.2030", day.format(dates("{default_value:'01.01.2099',min:'10.05.2030',max:'20.05.2030'}", day, false).date));
        // A range that ends before it starts is the single day it starts on.
        assertEquals("10.05.2030", day.format(dates("{default_value:'15.05.2030',min:'10.05.2030',max:'01.05.2030'}", day, false).date));
        // A time range bounds the time of the default's day.
        ExtrasDates evening = dates("{default_value:'23:30',min:'08:00',max:'22:00'}", time, true);
        // 23:30 is past 22:00, so the time is clamped to max.
        assertEquals("22:00", time.format(evening.date));
        // The time bounds take the default's day, so min and the chosen date fall on the same
        // calendar date.
        assertEquals(day.format(evening.date), day.format(evening.minDate));

        ParamsOrderTicket order = new ParamsOrderTicket(7, "700007", 1, "SCENA", "Spektakl", "", "show", "N", "Normalny", "",
                1, 4500, "", false, "1", "Rynek 5", false, false, false, false);
        // The empty PickedExtras and the one with a null value are dropped, so only strefa set to
        // balkon is sent, as a name-to-value object.
        order.addExtras(Arrays.asList(new PickedExtras(), picked("balkon", "-1000", true), new PickedExtras("uwagi", null, null, false)));
        assertEquals("[{\"strefa\":\"balkon\"}]", order.createJsonObject().getAsJsonObject("order").get("extras").toString());
    }
}

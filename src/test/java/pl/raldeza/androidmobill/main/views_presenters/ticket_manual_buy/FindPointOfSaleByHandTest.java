/*
 * Robolectric test of buying by hand: from the home screen through buy-and-pay and by-hand to the
 * companies list. Tapping a company's name expands its row to a point-of-sale number field, a
 * search button and preset entries. company waits for the list's adapter before taking a row, and
 * lookUp types a number and presses search. Server answers arrive later, so results are awaited
 * with waitUntil on the latest toast or on the current screen.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.raldeza.androidmobill.AppDriver.item;
import static pl.raldeza.androidmobill.AppDriver.pressBack;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.texts;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;

/** Find a point of sale by hand: a company's row, a point's number or a preset, the point's ticket screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPointOfSaleByHandTest {

    private static View company(MainNavActivity main, int position) {
        RecyclerView companies = main.findViewById(R.id.recyclerViewCompanies);
        // The companies list gets its adapter only once it is filled, so this waits before asking
        // for a row.
        waitUntil(() -> companies.getAdapter() != null);
        return item(companies, position);
    }

    private static void lookUp(View company, String number) {
        ((EditText) company.findViewById(R.id.editTextPointOfSale)).setText(number);
        company.findViewById(R.id.buttonGetPointOfSale).performClick();
    }

    @Test
    public void aPointFoundByItsNumberOrAPresetOpensItsTicketScreen() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_and_pay));
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.buy_by_hand));
        // Row positions follow the list's order: MPK at 0, parking at 1, the theatre at 2.
        assertEquals("[Strefa Płatnego Parkowania, Opłaty za parkowanie]", texts(company(main, 1)).toString());
        View mpk = company(main, 0);
        assertEquals("[MPK, Komunikacja miejska]", texts(mpk).toString());
        tap(mpk, "MPK");
        // Tapping the company's name expands its row, adding the number hint, the search button
        // and the online tickets entry.
        assertEquals("[MPK, Komunikacja miejska, Podaj numer boczny pojazdu, Szukaj, Bilety online]", texts(mpk).toString());
        // An empty number is rejected with a toast right away, so no wait is needed. The numbers
        // below need waitUntil because their answers come back later.
        lookUp(mpk, "");
        assertEquals("Musisz wpisać numer miejsca sprzedaży", ShadowToast.getTextOfLatestToast());
        lookUp(mpk, "2999");
        waitUntil(() -> main.getString(R.string.cannot_find_such_pos).equals(ShadowToast.getTextOfLatestToast()));
        // A point that is busy shows its message and leaves the user on the by-hand screen.
        lookUp(mpk, "2003");
        waitUntil(() -> "Ten punkt sprzedaży obsługuje teraz innego klienta".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(main) instanceof TicketManualBuyFragment);
        // A free point opens its ticket screen, listing its line, vehicle, product and price.
        lookUp(mpk, "2001");
        waitUntil(() -> screen(main) instanceof TicketsMPKFragment);
        assertTrue(texts(screen(main).getView()).containsAll(Arrays.asList("Linia 4", "Tramwaj 2001", "Bilet jednorazowy", "3,40 zł")));

        // Back returns to the companies list. The theatre's preset opens a ticket screen without a
        // typed number and also shows the point's message.
        pressBack(main);
        View theatre = company(main, 2);
        tap(theatre, "Teatr Miejski");
        tap(theatre, "Scena Główna");
        waitUntil(() -> screen(main) instanceof TicketsMPKFragment);
        assertEquals("Wejście od strony Rynku.", AppDriver.shownMessage());
        assertTrue(texts(screen(main).getView()).containsAll(Arrays.asList("Rynek 5", "Scena Główna", "Spektakl", "45,00 zł")));
    }
}

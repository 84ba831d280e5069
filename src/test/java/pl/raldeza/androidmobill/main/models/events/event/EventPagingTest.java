/*
 * Logs a new user in on the test backend and drives EventWall, which starts loading as soon as it
 * is built and reports each outcome to its listener. The listener records one string per callback,
 * so the whole order of outcomes is compared at the end.
 */
package pl.raldeza.androidmobill.main.models.events.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEvents;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;

@RunWith(RobolectricTestRunner.class)
public class EventPagingTest {

    @Test
    public void aWallEndsWithItsLastPageOrWithoutEventsOrSession() {
        AppDriver.logInAsNewUser();
        List<String> heard = new ArrayList<>();
        EventWall.EventWallListener listener = new EventWall.EventWallListener() {
            public void eventWallListenerOnEventsLoaded(ResponseEvents response) { heard.add(response.getItems().size() + " events"); }
            public void eventWallListenerOnNoNewEvents() { heard.add("no more"); }
            public void eventWallListenerOnEventsFailure(String message) { heard.add(message); }
            public void eventWallListenerOnEventsThrowable(Throwable t) { heard.add(t.toString()); }
            public void onNeedToLogin() { heard.add("log in"); }
        };
        // English events fit on one page; there is no English theatre.
        EventWall english = new EventWall(listener, 1L);
        // Both English events fit on the first page, so after its callback no further page can be
        // loaded.
        waitUntil(() -> heard.size() == 1);
        assertFalse(english.canMoreEventsBeLoaded());
        // Asking for a page past the last one is expected to report no new events.
        english.loadMoreEvents();
        // The second wall covers a category with no English events and also reports no more.
        new EventWall(listener, 2, 1L);
        waitUntil(() -> heard.size() == 3);
        // With the saved token removed, the next wall reports that a log in is needed.
        AuthToken.removeFromPreferences();
        new EventWall(listener, 1L);
        waitUntil(() -> heard.size() == 4);
        assertEquals(List.of("2 events", "no more", "no more", "log in"), heard);
    }
}

/*
 * Runs under Robolectric so that the app's string resources resolve. Each check parses JSON with
 * Gson into a ResponseContainer and then tests how its status and message become an error text,
 * and when its data counts as correct.
 */
package pl.raldeza.androidmobill.global.data.internet.response.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;

@RunWith(RobolectricTestRunner.class)
public class ResponseContainerTest {

    /**
     * Parses into the raw class, so the data field has no generic type and the tests rely only on
     * status, message and whether a data object came.
     */
    private static ResponseContainer<?> answer(String json) {
        return new Gson().fromJson(json, ResponseContainer.class);
    }

    @Test
    public void statusGivesServersMessageElseLocalText() {
        MyApplication app = MyApplication.getApplication();
        assertEquals("Zajęty", answer("{\"status\":11,\"message\":\"Zajęty\"}").prepareErrorMessage());
        // For the same status 11, an empty server message falls back to the local text, unlike the
        // non-empty one above.
        assertEquals(app.getString(R.string.response_container_error_email_exists), answer("{\"status\":11,\"message\":\"\"}").prepareErrorMessage());
        assertEquals(app.getString(R.string.response_container_incorrect_confirmation_code), answer("{\"status\":15}").prepareErrorMessage());
        assertEquals(app.getString(R.string.response_container_you_have_to_accept_regulations), answer("{\"status\":10}").prepareErrorMessage());
        // A status with no local text of its own gets a generic sentence that ends with the
        // numeric code.
        assertEquals("Przepraszamy, wystąpił wewnętrzny błąd, kod błędu: 77", answer("{\"status\":77}").prepareErrorMessage());
        // Status 0 means no error, so even a present message is ignored and the result is empty.
        assertEquals("", answer("{\"status\":0,\"message\":\"ok\"}").prepareErrorMessage());
    }

    @Test
    public void dataIsCorrectOnlyWithStatusZeroAndData() {
        assertTrue(answer("{\"status\":0,\"data\":{}}").isDataCorrect());
        // Status 0 alone is not enough: without a data object the result is false, and data with a
        // non-zero status fails too.
        assertFalse(answer("{\"status\":0}").isDataCorrect());
        assertFalse(answer("{\"status\":1,\"data\":{}}").isDataCorrect());
    }
}

package pl.raldeza.androidmobill;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, opens the
 * app at its launcher activity in Robolectric as its user does, and prints what the screen shows.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        android.app.Activity screen = AppDriver.openApp().get();
        System.out.println("The app shows " + screen.getClass().getSimpleName() + ":");
        for (TextView view : AppDriver.visibleTexts(screen.getWindow().getDecorView())) {
            // An empty field prints its hint in brackets, so inputs show what they ask for before
            // anything is typed.
            System.out.println("  " + (view.length() > 0 ? view.getText() : "[" + view.getHint() + "]"));
        }
    }
}

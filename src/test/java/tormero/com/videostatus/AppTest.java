/*
 * Shared base for Robolectric tests that drive the app through its screens. The HTTP and HTTPS
 * server is started once for all test classes. Helpers launch the home screen, wait for loading
 * dialogs while running the main looper, follow the next started activity, and build grid cells.
 * videoList chains them: it opens home, taps the home button, follows to MainActivity and waits
 * for its load.
 */
package tormero.com.videostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the app as it starts, against the stand-in servers, and follows it from screen to screen. */
@RunWith(RobolectricTestRunner.class)
// The JDK https stand-in can't complete a handshake through Conscrypt; the JDK's own TLS serves the app.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /**
     * StubServer.start returns at once after its first call, so every test class can call it
     * safely.
     */
    @BeforeClass
    public static void serve() throws Exception {
        StubServer.start();
    }

    /**
     * Polls every 20 ms for up to 20 seconds, then fails with "timed out".
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Work that background threads post to the main thread, such as download callbacks,
            // runs only when the looper is idled here. Without this step the condition could never
            // change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the progress dialog that a screen shows while it loads. */
    static void waitForProgress() throws InterruptedException {
        // Looks only at the latest dialog, so the screen must have shown its progress dialog
        // before this is called.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static MainpageActivity home() throws InterruptedException {
        MainpageActivity home = Robolectric.buildActivity(MainpageActivity.class).setup().get();
        waitForProgress();
        return home;
    }

    /**
     * getNextStartedActivity consumes the intent, so each start can be followed once. The target
     * class is checked first, then the activity is built from that same intent so that it keeps
     * its extras.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity videoList() throws InterruptedException {
        MainpageActivity home = home();
        home.findViewById(R.id.home).performClick();
        MainActivity list = next(home, MainActivity.class);
        waitForProgress();
        return list;
    }

    /**
     * Asks the adapter for a new cell with no view to reuse. The result is not the view attached
     * to the grid, but its click handlers are still bound to that position.
     */
    static View cell(Activity activity, int grid, int position) {
        GridView view = (GridView) activity.findViewById(grid);
        return view.getAdapter().getView(position, null, view);
    }
}

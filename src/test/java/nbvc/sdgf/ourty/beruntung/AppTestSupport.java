package nbvc.sdgf.ourty.beruntung;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.common.toollibrary.utils.NoFastClickUtils;
import com.common.toollibrary.utils.PrefUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import ourtyserver.OurtyServer;

/**
 * The server replacement the app talks to, and a wait that keeps the main looper running while
 * the app's calls come back.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static OurtyServer server() {
        // One server shared by every test.
        return OurtyServer.shared();
    }

    /**
     * PrefUtils keeps the first SharedPreferences it opened in a static field, which outlives each
     * test's application: each test starts from empty preferences.
     */
    public static void freshPreferences() throws Exception {
        // The preferences of a previous test's application would otherwise be reused.
        Field field = PrefUtils.class.getDeclaredField("user_sp");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Clicks a view as a user would after a pause: NoFastClickUtils drops a click within 2 s of
     * the previous one, and ButterKnife's DebouncingOnClickListener drops clicks until a posted
     * runnable re-enables them (one a previous test's looper may have dropped).
     */
    public static void click(View view) throws Exception {
        Field field = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        // Zero puts the last click far enough back that the next one passes the 2 s check.
        field.set(null, 0L);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Re-enabled directly rather than waiting for the posted runnable.
        enabled.set(null, true);
        view.performClick();
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Ten seconds before the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs posted main-looper tasks each round so replies from background calls land
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails only once the deadline has passed, after at least one check.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Gives background threads time to make progress between rounds.
            Thread.sleep(20);
        }
    }
}

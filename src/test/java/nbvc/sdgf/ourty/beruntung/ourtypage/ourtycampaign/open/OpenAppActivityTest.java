package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.open;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.OneFragment;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.ThreeFragment;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.TwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenAppActivityTest {

    private static final int SELECTED = Color.parseColor("#F4A126");
    private static final int NORMAL = Color.parseColor("#B5B5B5");

    @Test
    public void tabsSwitchTheirPagesIconsAndColoursAndBackTwiceExits() throws Exception {
        OpenAppActivity activity = Robolectric.buildActivity(OpenAppActivity.class).setup().get();
        TextView[] tabs = {activity.findViewById(R.id.one_page), activity.findViewById(R.id.two_page),
                activity.findViewById(R.id.three_user)};
        assertShown(activity, OneFragment.class, tabs, 0, R.mipmap.app_one_select);

        tap(tabs[1]);
        assertShown(activity, TwoFragment.class, tabs, 1, R.mipmap.app_two_select);
        tap(tabs[2]);
        assertShown(activity, ThreeFragment.class, tabs, 2, R.mipmap.app_three_select);
        tap(tabs[0]);
        assertShown(activity, OneFragment.class, tabs, 0, R.mipmap.app_one_select);
        // After all three tabs have been visited, three fragments exist. Pages are shown and
        // hidden, never replaced, so returning to a tab does not add another.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed: it toasts will_exit and leaves the activity running. A
        // second press right after finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.will_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    private static void tap(TextView tab) throws Exception {
        click(tab);
        // Idling lets the fragment transaction commit before the visibility checks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(OpenAppActivity activity, Class<?> page, TextView[] tabs, int selected, int icon) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Exactly the selected page's fragment is visible, and every other one is hidden.
            assertEquals(f.getClass() == page, f.isVisible());
        }
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i == selected ? SELECTED : NORMAL, tabs[i].getCurrentTextColor());
        }
        // Index 1 of the compound drawables is the top one. Resource names are compared so that a
        // failure reads as names, not numbers.
        int iconId = shadowOf(tabs[selected].getCompoundDrawables()[1]).getCreatedFromResId();
        assertEquals(RuntimeEnvironment.getApplication().getResources().getResourceName(icon),
                RuntimeEnvironment.getApplication().getResources().getResourceName(iconId));
    }
}

package nbvc.sdgf.ourty.beruntung.ourtyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.entity.MessageEventEntity;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own host and event list.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEventEntity event) {
        events.add(event.getMessage());
    }

    @Test
    public void theStatusListReportsThePickedStatusAndRestoresTheHost() {
        CustomDialog dialog = new CustomDialog(host, 0);
        List<Integer> picked = new ArrayList<>();
        dialog.setListCallBack(picked::add);
        dialog.show();
        // Showing the dialog dims the host window to alpha 0.5. Picking an entry restores it to 1.
        assertEquals(0.5f, host.getWindow().getAttributes().alpha, 0f);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        assertEquals(FixedUtils.FILTERNAME.length, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.item_dialog_name);
        assertEquals("Semua", first.getText().toString());
        // The first entry, Semua, starts underlined as the current choice.
        assertTrue((first.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        // Position 3 must report FILTERID[3], the status id, not the position.
        list.performItemClick(null, 3, 0);
        // Dismissal is posted to the main looper, so the looper must idle before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FixedUtils.FILTERID[3], (int) picked.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void theServicePhoneTapPostsCallPhone() {
        CustomDialog dialog = new CustomDialog(host, 2);
        dialog.setTextInfo("02150001234");
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView phone = shown.findViewById(R.id.dialog_phonenum);
        assertEquals("02150001234", phone.getText().toString());
        // The subscriber is registered only around the click and removed in finally, so a failing
        // click cannot leave this instance on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            phone.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(java.util.Collections.singletonList("callPhone"), events);
        assertFalse(shown.isShowing());
    }
}

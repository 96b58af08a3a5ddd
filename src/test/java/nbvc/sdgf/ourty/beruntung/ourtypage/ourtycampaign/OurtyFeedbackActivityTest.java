package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.ServerState;

/**
 * Tests the feedback screen: calling the service phone, and sending feedback to the test server.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyFeedbackActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    @Test
    public void tappingTheServicePhoneAsksForCallPermissionThenDialsIt() throws Exception {
        // The service phone shown on screen is read from preferences under "servicePhone".
        CashCookie.saveString(app, "servicePhone", "02150001234");
        OurtyFeedbackActivity activity = Robolectric.buildActivity(OurtyFeedbackActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.feedback_phone);
        assertEquals("02150001234", phone.getText().toString());

        click(phone);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric records the permission prompt as a started activity; nothing after it means
        // no call is placed before the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric doesn't deliver the permission result by itself, so the test grants the
        // permission and then calls the callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02150001234", call.getDataString());
    }

    @Test
    public void sendsTheFeedbackToTheServerAndCloses() throws Exception {
        ServerState state = server().state();
        // The token from the server login is what makes the upload count as this user's feedback.
        CashCookie.saveToken(app, state.loginAs("081377711001"));
        OurtyFeedbackActivity activity = Robolectric.buildActivity(OurtyFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.app_feedback_edit)).setText("  Pencairan terlalu lama\n");
        click(activity.findViewById(R.id.app_feedback_btn));
        waitFor("the screen to close", activity::isFinishing);
        assertEquals("Kirim berhasil", ShadowToast.getTextOfLatestToast());
        // Leading spaces and the trailing newline are trimmed before sending.
        assertEquals(Collections.singletonList("Pencairan terlalu lama"), state.feedback(state.user("081377711001")));
    }

    @Test
    public void blankTextIsRefusedAndARefusedUploadShowsTheServersMessage() throws Exception {
        // The empty token makes the server refuse the upload.
        CashCookie.saveToken(app, "");
        OurtyFeedbackActivity activity = Robolectric.buildActivity(OurtyFeedbackActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.app_feedback_edit);
        edit.setText(" \t ");
        // Whitespace-only text is refused locally with a toast, before any request is made.
        click(activity.findViewById(R.id.app_feedback_btn));
        assertEquals("Harap isi informasi dengan lengkap", ShadowToast.getTextOfLatestToast());

        edit.setText("Saran");
        click(activity.findViewById(R.id.app_feedback_btn));
        // The server's refusal message is shown as it comes, and the screen stays open.
        waitFor("the server's message", () -> "Silakan masuk terlebih dahulu".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}

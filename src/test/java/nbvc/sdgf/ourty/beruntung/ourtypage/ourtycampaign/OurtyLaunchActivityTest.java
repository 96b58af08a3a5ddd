package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the launch screen: the first-run agreement, the permission step, the splash countdown and
 * push launches.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyLaunchActivityTest {

    /**
     * Granting all of these lets the splash go ahead without asking for permissions.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        app = RuntimeEnvironment.getApplication();
        server();
    }

    @Test
    public void firstRunShowsTheServersAgreementPageAndCancelCloses() throws Exception {
        // With no "safety" flag stored, the agreement layout shows and the splash page stays
        // hidden.
        OurtyLaunchActivity activity = Robolectric.buildActivity(OurtyLaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startup_agreement_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.startup_page).getVisibility());
        WebView webView = activity.findViewById(R.id.startup_webview);
        assertEquals(FixedUtils.START_UP_WEB, shadowOf(webView).getLastLoadedUrl());
        // Fetches the page directly to check that the test server really serves the agreement
        // text.
        HttpURLConnection page = (HttpURLConnection) new URL(FixedUtils.START_UP_WEB).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // The "\\A" delimiter makes the Scanner read the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Perjanjian"));
        }

        // Cancelling finishes the screen without starting anything.
        activity.findViewById(R.id.agreement_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acceptingLeadsToTheSplashThePushTokenUploadAndTheHome() throws Exception {
        OurtyLaunchActivity agreement = Robolectric.buildActivity(OurtyLaunchActivity.class).setup().get();
        // Accepting stores "safety" and restarts this activity in place of itself.
        agreement.findViewById(R.id.agreement_sure).performClick();
        assertTrue(CashCookie.getBoolean(app, "safety"));
        assertTrue(agreement.isFinishing());
        Intent reopen = shadowOf(agreement).getNextStartedActivity();
        assertEquals(OurtyLaunchActivity.class.getName(), reopen.getComponent().getClassName());

        shadowOf(app).grantPermissions(PERMISSIONS);
        OurtyLaunchActivity splash = Robolectric.buildActivity(OurtyLaunchActivity.class, reopen).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startup_page).getVisibility());
        String token = FirebaseInstanceId.getInstance().getToken();
        // The push token upload is asynchronous, so the test waits until the server has it.
        waitFor("the push token upload", () -> server().state().devicePushTokens().contains(token));

        ShadowActivity shadow = shadowOf(splash);
        // Home isn't opened at once; it only opens after the main looper runs five seconds of the
        // countdown.
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(OurtyBeruntungActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingThePermissionsClosesTheSplash() {
        CashCookie.saveBoolean(app, "safety", true);
        OurtyLaunchActivity splash = Robolectric.buildActivity(OurtyLaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every permission closes the splash with the read_phone toast.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.read_phone), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Whatever is started after the countdown carries no explicit component, so no screen of
        // this app opens.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }
    }

    @Test
    public void aPushLaunchOpensHomeWithMessagesOnTopAndNoSecondHome() {
        CashCookie.saveBoolean(app, "safety", true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The "detail" extra makes this a push launch.
        Intent push = new Intent(app, OurtyLaunchActivity.class).putExtra("detail", "{\"title\":\"t\"}");
        OurtyLaunchActivity splash = Robolectric.buildActivity(OurtyLaunchActivity.class, push).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Map<String, Intent> started = new HashMap<>();
        // Two activities start at once, in no fixed order, so they are keyed by class name.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadow.getNextStartedActivity();
            started.put(intent.getComponent().getClassName(), intent);
        }
        // Home gets exactly CLEAR_TOP and NEW_TASK, and the message screen opens as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                started.get(OurtyBeruntungActivity.class.getName()).getFlags());
        assertTrue(started.containsKey(OurtyMessageActivity.class.getName()));
        assertTrue(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The countdown must not open a second home after a push launch.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aSplashDestroyedDuringTheCountdownOpensNoHome() {
        CashCookie.saveBoolean(app, "safety", true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<OurtyLaunchActivity> splash = Robolectric.buildActivity(OurtyLaunchActivity.class).setup();
        // Destroying the splash before the countdown ends must cancel the pending start of home.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}

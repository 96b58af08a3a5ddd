package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.toollibrary.entity.MessageEventEntity;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    @Test
    public void goLoginAsksTheLoginWayAndOpensTheLoginScreen() throws Exception {
        ActivityController<OurtyBeruntungActivity> home = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        // Posting "goLogin" makes the home screen fetch the login way, store servicePhone, and
        // then start the login screen.
        EventBus.getDefault().post(new MessageEventEntity("goLogin"));
        Intent[] started = new Intent[1];
        // The array holds the intent because the lambda can only capture effectively final
        // variables.
        waitFor("the login screen", () -> (started[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        assertEquals(OurtyLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(server().state().loginWay.get("servicePhone").getAsString(), CashCookie.getString(app, "servicePhone"));
        home.destroy();
    }

    @Test
    public void theFacebookWayLogsInThroughAccountKit() throws Exception {
        ServerState state = server().state();
        // This switches the server to the facebook way. The finally restores "native" so later
        // tests see the default.
        state.loginWay.addProperty("gateWay", "facebook");
        try {
            ActivityController<OurtyBeruntungActivity> home = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
            EventBus.getDefault().post(new MessageEventEntity("goLogin"));
            ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
            waitFor("the AccountKit page", () -> (started[0] = shadowOf(home.get()).getNextStartedActivityForResult()) != null);
            assertEquals(AccountKitActivity.class.getName(), started[0].intent.getComponent().getClassName());
            // The AccountKit page must be started with the home screen's APP_REQUEST_CODE, or its
            // result is not routed back.
            assertEquals(home.get().APP_REQUEST_CODE, started[0].requestCode);

            shadowOf(home.get()).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent()
                    .putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult("081366600001:nonce")));
            waitFor("the session", () -> !CashCookie.getToken(app).isEmpty());
            assertEquals(state.user("081366600001").token, CashCookie.getToken(app));
            assertEquals("081366600001", CashCookie.getPhonenum(app));
            home.destroy();
        } finally {
            state.loginWay.addProperty("gateWay", "native");
        }
    }

    @Test
    public void aUserLogsInWithTheCaptchaAndTheSmsCode() throws Exception {
        OurtyLoginActivity login = Robolectric.buildActivity(OurtyLoginActivity.class).setup().get();
        ImageView captchaImage = login.findViewById(R.id.app_login_picture_code);
        // The captcha image loads asynchronously. The phone, captcha and SMS code can only be
        // checked once it is there.
        waitFor("the captcha", () -> captchaImage.getDrawable() != null);
        EditText phone = login.findViewById(R.id.app_login_phonenum);
        EditText captcha = login.findViewById(R.id.app_login_imgcode);
        EditText smsCode = login.findViewById(R.id.app_login_msgcode);

        phone.setText("081355500001");
        // The right captcha text is read from the server, using the key the screen holds.
        captcha.setText(server().state().captchaText(captchaKey(login)));
        click(login.findViewById(R.id.app_login_getcode));
        // A disabled button shows the countdown has started, which means the server accepted the
        // code request.
        waitFor("the countdown", () -> !login.findViewById(R.id.app_login_getcode).isEnabled());

        smsCode.setText(server().state().lastSmsCode("081355500001"));
        click(login.findViewById(R.id.app_login_btn));
        waitFor("the session", () -> !CashCookie.getToken(app).isEmpty());
        ServerState.User user = server().state().user("081355500001");
        assertEquals(user.token, CashCookie.getToken(app));
        assertEquals(Long.valueOf(user.uid), CashCookie.getUid(app));
        // The login must register this device's push token with the user.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.pushToken);
        assertEquals(OurtyBeruntungActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The home is the one main screen: opening it again returns to it and closes what is above.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(new ComponentName(app, OurtyBeruntungActivity.class), 0).launchMode);
    }

    @Test
    public void getCodeAndLoginRefuseWhatIsMissingOrWrong() throws Exception {
        OurtyLoginActivity login = Robolectric.buildActivity(OurtyLoginActivity.class).setup().get();
        waitFor("the captcha", () -> !captchaKey(login).isEmpty());
        EditText phone = login.findViewById(R.id.app_login_phonenum);
        EditText captcha = login.findViewById(R.id.app_login_imgcode);

        // Checks run in this order: empty phone, then too short (7 digits here), then missing
        // captcha. Each is refused with a toast.
        click(login.findViewById(R.id.app_login_getcode));
        assertEquals(app.getString(R.string.login_phonenum_null), ShadowToast.getTextOfLatestToast());
        phone.setText("0813555");
        click(login.findViewById(R.id.app_login_getcode));
        assertEquals(app.getString(R.string.login_phonenum_length_low), ShadowToast.getTextOfLatestToast());
        phone.setText("081355500002");
        click(login.findViewById(R.id.app_login_getcode));
        assertEquals(app.getString(R.string.login_pic_code_null), ShadowToast.getTextOfLatestToast());

        String firstKey = captchaKey(login);
        // A wrong captcha is refused by the server, and the screen must fetch a new captcha, which
        // changes the key.
        captcha.setText("####");
        click(login.findViewById(R.id.app_login_getcode));
        waitFor("the new captcha", () -> !captchaKey(login).equals(firstKey));
        assertEquals("Kode gambar salah", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.app_login_msgcode)).setText("000000");
        click(login.findViewById(R.id.app_login_btn));
        waitFor("the server's message", () -> "Kode verifikasi salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", CashCookie.getToken(app));
        // After the failed login, the server must still know the screen's current captcha key.
        assertNotEquals(null, server().state().captchaText(captchaKey(login)));
    }

    /**
     * The captcha key is a private field, so it is read by reflection. The name "captchakey" must
     * match the field exactly.
     */
    private static String captchaKey(OurtyLoginActivity login) throws Exception {
        Field field = OurtyLoginActivity.class.getDeclaredField("captchakey");
        field.setAccessible(true);
        return (String) field.get(login);
    }
}

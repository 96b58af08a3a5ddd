package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.ServerState;

/**
 * Setting, changing and recovering the transaction password, as a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyTransactionPwdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        state = server().state();
    }

    /**
     * The saved token makes the screen's calls run as this user; the returned record is the
     * server's own, so changes to it are visible to the test.
     */
    private ServerState.User login(String phone) {
        CashCookie.saveToken(app, state.loginAs(phone));
        return state.user(phone);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void settingThePasswordNeedsBothFieldsTheAgreementAndReachesTheServer() throws Exception {
        ServerState.User user = login("081322200001");
        Intent intent = new Intent(app, OurtySetPwdActivity.class).putExtra("jumpInfo", "set_pwd_usercenter");
        OurtySetPwdActivity activity = Robolectric.buildActivity(OurtySetPwdActivity.class, intent).setup().get();

        // Each click fixes one cause only, so each toast identifies the next check in order: empty
        // fields, then a mismatch, then the missing agreement.
        click(activity.findViewById(R.id.set_pwd_btn));
        assertEquals(app.getString(R.string.set_transaction_pwd_toast), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.set_pwd_edit, "246810");
        type(activity, R.id.set_pwdagain_edit, "246811");
        click(activity.findViewById(R.id.set_pwd_btn));
        assertEquals(app.getString(R.string.set_transaction_pwd_toast_two), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.set_pwdagain_edit, "246810");
        click(activity.findViewById(R.id.set_pwd_btn));
        assertEquals(app.getString(R.string.set_transaction_pwd_toast_three), ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.set_pwd_agreement));
        // Ticking the agreement swaps its icon to the selected one.
        assertEquals(R.mipmap.ourty_check_select, shadowOf(((ImageView) activity.findViewById(R.id.set_pwd_agreement)).getDrawable()).getCreatedFromResId());
        click(activity.findViewById(R.id.set_pwd_btn));
        // The password reaches the server asynchronously, so the test waits for it rather than
        // asserting at once.
        waitFor("the password on the server", () -> "246810".equals(user.dealPwd));
        waitFor("the page to close", activity::isFinishing);
        // A successful set leaves setDealPwd at 1 in the preferences.
        assertEquals(1, CashCookie.getInt(app, "setDealPwd"));
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        Intent intent = new Intent(app, OurtySetPwdActivity.class).putExtra("jumpInfo", "set_pwd_usercenter");
        OurtySetPwdActivity activity = Robolectric.buildActivity(OurtySetPwdActivity.class, intent).setup().get();
        TextView info = activity.findViewById(R.id.set_pwd_agreement_info);
        ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.getText().length(), ClickableSpan.class);
        // The agreement text carries four links; only the second and fourth are checked, each
        // opening the page screen with its own URL.
        assertEquals(4, links.length);
        links[1].onClick(info);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OurtyHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(FixedUtils.SETTING_PWD_URL, page.getStringExtra("url"));
        links[3].onClick(info);
        assertEquals(FixedUtils.SETTING_PWD_NAME_URL, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void changingThePasswordChecksTheOldOne() throws Exception {
        ServerState.User user = login("081322200002");
        // The old password is set on the server directly so the screen has one to check against.
        user.dealPwd = "111111";
        OurtyResetPwdActivity activity = Robolectric.buildActivity(OurtyResetPwdActivity.class).setup().get();
        type(activity, R.id.reset_pwd_old_edit, "999999");
        type(activity, R.id.reset_pwd_new_edit, "222222");
        type(activity, R.id.reset_pwdagain_new_edit, "222222");
        click(activity.findViewById(R.id.reset_pwd_btn));
        waitFor("the server's refusal", () -> "Kata sandi lama salah".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password must leave the stored one untouched.
        assertEquals("111111", user.dealPwd);

        // Only the old field is retyped; both new fields still hold 222222.
        type(activity, R.id.reset_pwd_old_edit, "111111");
        click(activity.findViewById(R.id.reset_pwd_btn));
        waitFor("the new password", () -> "222222".equals(user.dealPwd));
        waitFor("the page to close", activity::isFinishing);
        assertEquals(OurtyBeruntungActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OurtyResetPwdActivity again = Robolectric.buildActivity(OurtyResetPwdActivity.class).setup().get();
        click(again.findViewById(R.id.reset_pwd_forget));
        assertEquals(OurtyForgetPwdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsRebuiltAfterTheSmsCode() throws Exception {
        ServerState.User user = login("081322200003");
        user.dealPwd = "111111";
        OurtyForgetPwdActivity activity = Robolectric.buildActivity(OurtyForgetPwdActivity.class).setup().get();
        // The captcha key is private and loaded asynchronously, so it is read by reflection once
        // it is no longer empty.
        Field keyField = OurtyForgetPwdActivity.class.getDeclaredField("captchakey");
        keyField.setAccessible(true);
        waitFor("the captcha", () -> !((String) keyField.get(activity)).isEmpty());

        type(activity, R.id.forget_pwd_phonenume, user.phone);
        // The server gives the text of the captcha for this key, so the test can type a correct
        // answer.
        type(activity, R.id.forget_pwd_imgcode, state.captchaText((String) keyField.get(activity)));
        click(activity.findViewById(R.id.forget_pwd_getcode));
        // A disabled button marks that the SMS code was requested and the countdown began.
        waitFor("the countdown", () -> !activity.findViewById(R.id.forget_pwd_getcode).isEnabled());
        type(activity, R.id.forget_pwd_msgcode, state.lastSmsCode(user.phone));
        click(activity.findViewById(R.id.forget_pwd_btn));
        // A valid SMS code replaces step one with step two on the same screen.
        waitFor("step two", () -> activity.findViewById(R.id.forget_pwd_layout_two).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.forget_pwd_layout_one).getVisibility());

        type(activity, R.id.forget_pwd_edit, "333333");
        type(activity, R.id.forget_pwd_again_edit, "333333");
        click(activity.findViewById(R.id.forget_pwd_btn_else));
        waitFor("the rebuilt password", () -> "333333".equals(user.dealPwd));
        waitFor("the page to close", activity::isFinishing);
        assertTrue(OurtyBeruntungActivity.class.getName().equals(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()));
    }
}

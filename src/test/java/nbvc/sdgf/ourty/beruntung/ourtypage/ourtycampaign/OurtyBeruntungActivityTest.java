package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.entity.MessageEventEntity;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon.OurtyCouponActivity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyBeruntungActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts from empty preferences, including the token.
        freshPreferences();
        // shared() is called here, as in the finally blocks after stop(), so the server is up
        // before the activity calls it.
        server();
    }

    @Test
    public void theHomeTabShowsTheLoggedOutCardBannersAndLoansAndSendsToTheAgreement() throws Exception {
        // With this flag the home opens on its card; without it the first visit shows the loan
        // market.
        CashCookie.saveBoolean(app, "showHomeView", true);
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        ListView loans = home.findViewById(R.id.loan_listview);
        // The server offers three loans.
        waitFor("the server's loans", () -> loans.getAdapter().getCount() == 3);
        waitFor("the logged-out card", () -> home.findViewById(R.id.home_rl).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.home_page_layout_yrz).getVisibility() == View.VISIBLE);

        // The helper click gets past both click debouncers.
        click(home.findViewById(R.id.home_page_btn));
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals(OurtyAgreeHtmlActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement is opened with type 1.
        assertEquals(1, agreement.getIntExtra("type", 0));
        controller.destroy();
    }

    @Test
    public void theFirstVisitShowsTheLoanMarketThenTheCardWithTheFloatingButton() throws Exception {
        // A logged-in user with no showHomeView flag gets the market first.
        CashCookie.saveToken(app, server().state().loginAs("081311100004"));
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        ListView loans = home.findViewById(R.id.loan_listview);
        waitFor("the market", () -> home.findViewById(R.id.loan_rl).getVisibility() == View.VISIBLE && loans.getAdapter().getCount() == 3);
        // The card and the tab bar stay hidden while the market shows.
        assertEquals(View.GONE, home.findViewById(R.id.home_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.app_home_re).getVisibility());
        click(home.findViewById(R.id.see_more_buttom));
        assertEquals(OurtyLoanListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // This event reloads the home, which now shows the card.
        EventBus.getDefault().post(new MessageEventEntity("upload_home_page"));
        waitFor("the card with the floating button", () -> home.findViewById(R.id.home_rl).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.suspend_button).getVisibility() == View.VISIBLE);
        controller.destroy();
    }

    @Test
    public void aFrozenUserIsToldTheDaysLeft() throws Exception {
        // This account is frozen on the server with 14 days left.
        CashCookie.saveToken(app, server().state().loginAs("081299990007"));
        CashCookie.saveBoolean(app, "showHomeView", true);
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        waitFor("the frozen card", () -> home.findViewById(R.id.home_page_rzzdongjz_layout).getVisibility() == View.VISIBLE);
        assertEquals("Akun Anda dibekukan. Ajukan lagi dalam 14 hari",
                ((TextView) home.findViewById(R.id.home_page_rzzdongjz_te)).getText().toString());
        controller.destroy();
    }

    @Test
    public void theCardFollowsAnOrderToRepay() throws Exception {
        CashCookie.saveBoolean(app, "showHomeView", true);
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081311100002"));
        ServerState.User user = state.user("081311100002");
        // Every verification step counts as done.
        user.autSteps.addAll(ServerState.STEPS);
        ServerState.Order order = new ServerState.Order();
        order.loanAmount = 1000000;
        order.repayAmount = 1060000;
        // The order is added first, then given status 2 and a repay date one week after its loan
        // date.
        state.addOrder(user, order);
        order.status = 2;
        order.loanMoneyDate = state.now();
        order.repayMoneyDate = state.now() + 7 * ServerState.DAY;
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        waitFor("the order's card", () -> home.findViewById(R.id.home_page_hkz_layout).getVisibility() == View.VISIBLE);
        // The amount is shown with dots between thousands.
        assertEquals("Rp 1.060.000", ((TextView) home.findViewById(R.id.home_page_hkz_money)).getText().toString());
        assertEquals(app.getString(R.string.home_dhk_tips), ((TextView) home.findViewById(R.id.home_page_info)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_page_layout_yrz).getVisibility());
        controller.destroy();
    }

    @Test
    public void aVerifiedUserGetsTheCouponPopUpAndTheMainButtonPollsToTheLimit() throws Exception {
        CashCookie.saveBoolean(app, "showHomeView", true);
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081311100003"));
        ServerState.User user = state.user("081311100003");
        state.addDemoData(user);
        // Orders are cleared and the freeze lifted, so the verified card shows.
        user.orders.clear();
        user.frozenUntil = 0;
        user.autSteps.addAll(ServerState.STEPS);
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        waitFor("the coupon pop-up", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_couponbtn) != null);
        // The pop-up's button is clicked directly, not through the helper.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_couponbtn).performClick();
        assertEquals(OurtyCouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        waitFor("the verified card", () -> home.findViewById(R.id.home_rl).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.home_page_btn));
        // A lambda captures only effectively final locals, so the intent is kept in an array
        // element.
        Intent[] limit = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is stored the first time it is
        // non-null.
        waitFor("the limit screen", () -> (limit[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(OurtyLiftingAmountActivity.class.getName(), limit[0].getComponent().getClassName());
        // The limit screen gets the server's reply, which holds loanAmountList.
        assertTrue(limit[0].getStringExtra("response").contains("loanAmountList"));
        controller.destroy();
    }

    @Test
    public void theUserCentreShowsTheSessionItsRulesAndLogsOut() throws Exception {
        CashCookie.saveBoolean(app, "showHomeView", true);
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081311100001"));
        CashCookie.savePhonenum(app, "081311100001");
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        click(home.findViewById(R.id.user_page));
        waitFor("the user centre", () -> home.findViewById(R.id.home_user_phonenum) != null
                && home.findViewById(R.id.home_user_phonenum).getVisibility() == View.VISIBLE);
        assertEquals("081311100001", ((TextView) home.findViewById(R.id.home_user_phonenum)).getText().toString());
        TextView loginButton = home.findViewById(R.id.home_user_login_btn);
        assertEquals(app.getString(R.string.home_user_login), loginButton.getText().toString());

        // The rule follows the user centre's own getUserInfo reply, which may come after the first tap.
        waitFor("the not-verified rule", () -> {
            // The click is repeated each round until the rule's toast appears.
            click(home.findViewById(R.id.home_user_setbankcard));
            return app.getString(R.string.user_info_aut_toast_three).equals(ShadowToast.getTextOfLatestToast());
        });
        click(home.findViewById(R.id.home_user_aut_life));
        assertEquals(app.getString(R.string.aut_notips), ShadowToast.getTextOfLatestToast());
        // The service phone is read when the button is tapped, so it can be set after start.
        CashCookie.saveString(app, "servicePhone", "021-5091-8800");
        click(home.findViewById(R.id.home_user_kf));
        assertEquals("021-5091-8800", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_phonenum)).getText().toString());

        click(loginButton);
        // Logout clears the saved token and the server's token.
        waitFor("the logout", () -> CashCookie.getToken(app).isEmpty());
        assertNull(state.user("081311100001").token);
        waitFor("the logged-out button", () -> app.getString(R.string.home_user_outlogin).equals(loginButton.getText().toString()));
        // The card still shows after logout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_rl).getVisibility());
        controller.destroy();
    }

    @Test
    public void theHomeAnswersTheTabBarMessagesTheCallAndDoubleBack() {
        CashCookie.saveString(app, "servicePhone", "021-5091-8800");
        // With CALL_PHONE granted, the call starts an ACTION_CALL intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        EventBus.getDefault().post(new MessageEventEntity("setHomeRlGone"));
        assertEquals(View.GONE, home.findViewById(R.id.app_home_re).getVisibility());
        EventBus.getDefault().post(new MessageEventEntity("setHomeRlVisible"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.app_home_re).getVisibility());

        EventBus.getDefault().post(new MessageEventEntity("callPhone"));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-5091-8800", call.getDataString());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only warns; the second finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.will_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        controller.destroy();
    }

    @Test
    public void theLoadingClosesWhenTheUserInfoOrTheLoanMarketFailsToLoad() throws Exception {
        CashCookie.saveBoolean(app, "showHomeView", true);
        CashCookie.saveToken(app, server().state().loginAs("081311100005"));
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        // The first load's loading dialog must have shown and closed before the server stops.
        waitFor("the card with the floating button", () -> home.findViewById(R.id.suspend_button).getVisibility() == View.VISIBLE
                && dialog(R.id.refresh_dialog_dialog) != null && !dialog(R.id.refresh_dialog_dialog).isShowing());
        // Both loads fail while the server is down; the finally block restarts it for later tests.
        server().stop();
        try {
            EventBus.getDefault().post(new MessageEventEntity("upload_home_page"));
            // The loading shows as soon as the event is handled.
            assertTrue(dialog(R.id.refresh_dialog_dialog).isShowing());
            waitFor("the loading to close after the user info", () -> !dialog(R.id.refresh_dialog_dialog).isShowing());
            // The floating button reloads the loan market.
            click(home.findViewById(R.id.suspend_button));
            assertTrue(dialog(R.id.refresh_dialog_dialog).isShowing());
            waitFor("the loading to close after the loan market", () -> !dialog(R.id.refresh_dialog_dialog).isShowing());
        } finally {
            server();
        }
        controller.destroy();
    }

    @Test
    public void theAmountCheckClosesWhenItsStatusFailsAndPollsOnAfterAFailedQuery() throws Exception {
        CashCookie.saveBoolean(app, "showHomeView", true);
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081311100006"));
        state.user("081311100006").autSteps.addAll(ServerState.STEPS);
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        waitFor("the verified card", () -> home.findViewById(R.id.home_rl).getVisibility() == View.VISIBLE);
        try {
            // Only the status call fails, so the amount check closes without polling.
            server().unavailable.add("queryAmountStatus");
            click(home.findViewById(R.id.home_page_btn));
            waitFor("the amount check to close", () -> dialog(R.id.promptly_loading_view) != null
                    && !dialog(R.id.promptly_loading_view).isShowing());

            server().unavailable.remove("queryAmountStatus");
            // Now each query fails, and the home keeps polling.
            server().unavailable.add("queryAmount");
            click(home.findViewById(R.id.home_page_btn));
            waitFor("the last poll", () -> {
                // Each round moves the clock on 1 s so delayed polls run until the last one shows
                // the error toast.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return app.getString(R.string.home_error_toast).equals(ShadowToast.getTextOfLatestToast());
            });
            assertFalse(dialog(R.id.promptly_loading_view).isShowing());
        } finally {
            // Cleared even on failure so later tests get a working server.
            server().unavailable.clear();
        }
        controller.destroy();
    }

    /** The dialog shown so far that holds this view (the home's loading or its amount check), or null. */
    private static Dialog dialog(int viewId) {
        // The shown list also holds dialogs since dismissed; callers check isShowing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(viewId) != null) return shown;
        }
        return null;
    }
}

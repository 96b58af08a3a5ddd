package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyUpdateBankCardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    private static void type(OurtyUpdateBankCardActivity activity, String number, String again) {
        ((EditText) activity.findViewById(R.id.bankcard_investor_bank_number)).setText(number);
        ((EditText) activity.findViewById(R.id.bankcard_investor_bank_number_again)).setText(again);
    }

    @Test
    public void aVerifiedUserChangesTheCard() throws Exception {
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081344400001"));
        ServerState.User user = state.user("081344400001");
        // Completing every step makes the user verified, so the current card loads.
        user.autSteps.addAll(ServerState.STEPS);
        JsonObject card = new JsonObject();
        card.addProperty("realName", "Siti Aminah");
        card.addProperty("bankName", "BCA");
        card.addProperty("bankCardNo", "1234567890");
        // The server changes this same object in place, which is why the test later reads the new
        // card from it.
        user.autInfo.put("userBankCard", card);

        OurtyUpdateBankCardActivity activity = Robolectric.buildActivity(OurtyUpdateBankCardActivity.class).setup().get();
        TextView bank = activity.findViewById(R.id.bankcard_investor_bank_name);
        waitFor("the current card", () -> "BCA".equals(bank.getText().toString()));
        // The bank name cannot be edited directly; a bank can only be chosen from the picker.
        assertFalse(bank.isEnabled());
        click(activity.findViewById(R.id.common_screen));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bankcard_investor_next_tv).getVisibility());

        // Empty fields, then a mismatch, each give their own toast before anything reaches the
        // server.
        click(activity.findViewById(R.id.bankcard_investor_next_tv));
        assertEquals(app.getString(R.string.update_bankcard_toast_two), ShadowToast.getTextOfLatestToast());
        type(activity, "9876543210", "9876543211");
        click(activity.findViewById(R.id.bankcard_investor_next_tv));
        assertEquals(app.getString(R.string.update_bankcard_toast_one), ShadowToast.getTextOfLatestToast());

        // The bank list loads asynchronously, so the click is repeated until the picker dialog
        // shows.
        waitFor("the bank list", () -> {
            click(bank);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView banks = find(picker, ListView.class);
        int bni = 0;
        while (!"BNI".equals(banks.getAdapter().getItem(bni))) bni++;
        banks.performItemClick(null, bni, bni);
        // The confirm control is the third child of the picker's top bar; a change to the picker's
        // layout breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
        assertEquals("BNI", bank.getText().toString());

        type(activity, "9876543210", "9876543210");
        click(activity.findViewById(R.id.bankcard_investor_next_tv));
        waitFor("the new card on the server", () -> "9876543210".equals(card.get("bankCardNo").getAsString()));
        assertEquals("BNI", card.get("bankName").getAsString());
        waitFor("the page to close", activity::isFinishing);
        assertEquals(app.getString(R.string.update_bankcard_toast_three), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACurrentCardNextReachesTheServerAndAFailedCallIsNoSuccess() throws Exception {
        // An empty token is refused, both when the current card loads and when the change is sent.
        CashCookie.saveToken(app, "");
        OurtyUpdateBankCardActivity activity = Robolectric.buildActivity(OurtyUpdateBankCardActivity.class).setup().get();
        waitFor("the server's refusal", () -> "Silakan masuk terlebih dahulu".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.common_screen));
        type(activity, "9876543210", "9876543210");
        click(activity.findViewById(R.id.bankcard_investor_next_tv));
        // The load's refusal is already showing with the same text, so only the toast count tells
        // the second refusal apart.
        waitFor("the server's refusal of the change", () -> ShadowToast.shownToastCount() >= 2);
        assertEquals("Silakan masuk terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // The server is stopped to force a network error and started again in finally so the
        // following tests find it running.
        server().stop();
        try {
            click(activity.findViewById(R.id.bankcard_investor_next_tv));
            waitFor("the network error", () -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        } finally {
            server();
        }
    }

    /**
     * Depth-first search for the first view of the type; null if none.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.common.toollibrary.entity.TieDayEntity;
import com.common.toollibrary.utils.NoFastClickUtils;

import java.lang.reflect.Field;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.Api;
import ourtyserver.ServerState;

/**
 * Tests choosing an amount and a term, fed by a queryAmount reply from the test server.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyLiftingAmountActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        // NoFastClickUtils keeps a static last click time, so it is reset here; otherwise clicks
        // from an earlier test would be dropped as too fast.
        Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** A logged-in user with every verification step done and a bank card; returns the queryAmount reply. */
    static String verifiedUsersQueryAmount(String phone) {
        ServerState state = server().state();
        String token = state.loginAs(phone);
        CashCookie.saveToken(RuntimeEnvironment.getApplication(), token);
        ServerState.User user = state.user(phone);
        // Marks every verification step done and adds the bank card that later reaches the details
        // screen.
        user.autSteps.addAll(ServerState.STEPS);
        JsonObject card = new JsonObject();
        card.addProperty("realName", "Budi Santoso");
        card.addProperty("bankName", "BCA");
        card.addProperty("bankCardNo", "1234567890");
        user.autInfo.put("userBankCard", card);
        Map<String, String> params = new HashMap<>();
        // The argument is evaluated before the put, so the signature covers the empty map without
        // "sign" in it.
        params.put("sign", Api.sign(params, server().signKey()));
        // Calls the server's handler directly and returns its reply as a JSON string.
        return new Api(state, server().signKey()).handle("queryAmount", params, token).toJson().toString();
    }

    /**
     * The activity gets its amounts from the "response" extra, not from a request of its own.
     */
    private static OurtyLiftingAmountActivity open(String response) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OurtyLiftingAmountActivity.class);
        return Robolectric.buildActivity(OurtyLiftingAmountActivity.class, intent.putExtra("response", response)).setup().get();
    }

    /**
     * Resets the fast-click time before each tap so taps in a row all get through; the position
     * doubles as the item id.
     */
    private static void tap(GridView grid, int position) throws Exception {
        Field last = NoFastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String text(OurtyLiftingAmountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAmountBringsItsTermsATermFillsTheFiguresAndConfirmOpensTheDetails() throws Exception {
        OurtyLiftingAmountActivity activity = open(verifiedUsersQueryAmount("081377740101"));
        GridView amounts = activity.findViewById(R.id.tie_moneygv);
        GridView terms = activity.findViewById(R.id.tie_daygv);
        assertEquals(5, amounts.getAdapter().getCount());
        activity.findViewById(R.id.tie_btn).performClick();
        // Confirming before choosing anything only shows lifting_amount_toast.
        assertEquals(app.getString(R.string.lifting_amount_toast), ShadowToast.getTextOfLatestToast());

        tap(amounts, 1);
        waitFor("the terms of 1.000.000", () -> terms.getAdapter().getCount() == 3);
        tap(terms, 0);
        // These figures are for 1.000.000 over the 7-day term; they agree with 1.000.000 +
        // 1.000.000 × 0.80% × 7 = 1.056.000. Amounts use dots as thousands separators.
        assertEquals("0.80%", text(activity, R.id.tie_lilv));
        assertEquals("900.000", text(activity, R.id.tie_dz_money));
        assertEquals("1.056.000", text(activity, R.id.tie_yh_money));

        activity.findViewById(R.id.tie_btn).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OurtyProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The shown "1.000.000" reaches the details screen as the long value 1000000.
        assertEquals(1000000L, details.getLongExtra("money", 0));
        assertEquals(7, ((TieDayEntity.ResponseBean.ContBean) details.getSerializableExtra("info")).getLoanDate());
        assertEquals("Budi Santoso", details.getStringExtra("username"));
        assertEquals("1234567890", details.getStringExtra("banknum"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountsAboveTheLimitAreMarkedAndBringNoTerms() throws Exception {
        OurtyLiftingAmountActivity activity = open(verifiedUsersQueryAmount("081377740102"));
        GridView amounts = activity.findViewById(R.id.tie_moneygv);
        View limitRow = amounts.getAdapter().getView(2, null, amounts);
        View aboveRow = amounts.getAdapter().getView(3, null, amounts);
        // The row at the limit has its marker INVISIBLE, and the row above the limit has it
        // VISIBLE.
        assertEquals(View.INVISIBLE, limitRow.findViewById(R.id.item_tie_img).getVisibility());
        assertEquals(View.VISIBLE, aboveRow.findViewById(R.id.item_tie_img).getVisibility());

        tap(amounts, 3);
        // Tapping an amount above the limit shows the server's refusal, and the term grid stays
        // empty.
        waitFor("the refusal", () -> "Jumlah melebihi limit Anda".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((GridView) activity.findViewById(R.id.tie_daygv)).getAdapter().getCount());
    }

    @Test
    public void aNewAmountWhoseTermsFailToLoadKeepsNoTermOfTheOldOne() throws Exception {
        OurtyLiftingAmountActivity activity = open(verifiedUsersQueryAmount("081377740103"));
        GridView amounts = activity.findViewById(R.id.tie_moneygv);
        GridView terms = activity.findViewById(R.id.tie_daygv);
        tap(amounts, 1);
        waitFor("the terms of 1.000.000", () -> terms.getAdapter().getCount() == 3);
        server().stop();
        try {
            tap(amounts, 0);
            // The sleep gives the failing request time to come back; idle then runs the callback
            // it posted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // The old amount's terms are cleared, so confirm has no term and starts nothing.
            assertEquals(0, terms.getAdapter().getCount());
            activity.findViewById(R.id.tie_btn).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server();
        }
    }
}

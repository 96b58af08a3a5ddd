package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.common.toollibrary.entity.QueryAmountEntity;
import com.common.toollibrary.entity.TieDayEntity;
import com.google.gson.Gson;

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

@RunWith(RobolectricTestRunner.class)
public class OurtyProductDetailsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
    }

    /** The screen with the extras the limit screen puts, for the user's 1.000.000 over 14 days. */
    private OurtyProductDetailsActivity open(String phone) {
        QueryAmountEntity.ResponseBean.ContBean limit = new Gson().fromJson(
                OurtyLiftingAmountActivityTest.verifiedUsersQueryAmount(phone), QueryAmountEntity.class).getResponse().getCont();
        Map<String, String> params = new HashMap<>();
        params.put("amount", "1000000");
        // The signature is computed before "sign" is put, so it covers the amount alone, as the
        // server expects.
        params.put("sign", Api.sign(params, server().signKey()));
        String terms = new Api(server().state(), server().signKey())
                .handle("getDayData", params, CashCookie.getToken(app)).toJson().toString();
        Intent intent = new Intent(app, OurtyProductDetailsActivity.class)
                .putExtra("username", limit.getUserName()).putExtra("msg", limit.getMsg())
                .putExtra("bankname", limit.getBankName()).putExtra("banknum", limit.getBankCardNo())
                .putExtra("money", 1000000L)
                .putExtra("info", new Gson().fromJson(terms, TieDayEntity.class).getResponse().getCont().get(1));
        return Robolectric.buildActivity(OurtyProductDetailsActivity.class, intent).setup().get();
    }

    private static String text(OurtyProductDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoanAndConfirmOpensAnOrderInReview() throws Exception {
        OurtyProductDetailsActivity activity = open("081377740201");
        assertEquals("Budi Santoso", text(activity, R.id.product_username));
        assertEquals("Limit Anda saat ini Rp 1.500.000", text(activity, R.id.product_msg));
        assertEquals("BCA", text(activity, R.id.product_bankname));
        assertEquals("Rp 1.000.000", text(activity, R.id.product_money));
        assertEquals("14 Hari", text(activity, R.id.product_day));
        assertEquals("0.60%", text(activity, R.id.product_lilv));
        assertEquals("Rp 900.000", text(activity, R.id.product_dz_money));
        // 1.000.000 + 1.000.000 × 0.60% × 14 = 1.000.000 + 84.000 = 1.084.000, the same repay
        // amount the order must carry.
        assertEquals("Rp 1.084.000", text(activity, R.id.product_yh_money));

        activity.findViewById(R.id.product_btn).performClick();
        ServerState.User user = server().state().user("081377740201");
        // The order is placed asynchronously; the screen finishes only once the server has
        // accepted it.
        waitFor("the order", () -> activity.isFinishing());
        assertEquals(1, user.orders.size());
        ServerState.Order order = user.orders.get(0);
        assertEquals(0, order.status);
        assertEquals(1000000L, order.loanAmount);
        assertEquals(14, order.loanDate);
        assertEquals(1084000L, order.repayAmount);
        assertEquals("1234567890", order.bankCardNo);
        assertTrue(CashCookie.getBoolean(app, "order"));
    }

    @Test
    public void noOrderWithoutVerificationOrWhileOneIsOpen() throws Exception {
        OurtyProductDetailsActivity unverified = open("081377740202");
        ServerState.User user = server().state().user("081377740202");
        // The step is removed after the screen is open, so the refusal must come from the server
        // on confirm, not from the screen's own data.
        user.autSteps.remove("userVideo");
        unverified.findViewById(R.id.product_btn).performClick();
        waitFor("the refusal", () -> "Silakan lengkapi verifikasi terlebih dahulu".equals(ShadowToast.getTextOfLatestToast()));

        OurtyProductDetailsActivity second = open("081377740202");
        second.findViewById(R.id.product_btn).performClick();
        // Without this wait the third attempt could race the first and both might reach the
        // server.
        waitFor("the first order", () -> user.orders.size() == 1);
        OurtyProductDetailsActivity third = open("081377740202");
        third.findViewById(R.id.product_btn).performClick();
        waitFor("the refusal", () -> "Anda masih memiliki pinjaman yang belum selesai".equals(ShadowToast.getTextOfLatestToast()));
        // A refused order keeps the screen open and adds no second order.
        assertFalse(third.isFinishing());
        assertEquals(1, user.orders.size());
    }
}

package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordListActivityTest.demoOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.entity.ShouldReturnBillListEntity.ResponseBean.ListBean;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon.OurtySelectCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OurtyLoanRecordInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    /**
     * Package-visible so the other tests can reuse it. "info" and "repayUrl" are the extras the
     * record list sends, as its test checks.
     */
    static <T extends Activity> T open(Class<T> type, ListBean order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("info", order).putExtra("repayUrl", FixedUtils.BASE_URL + "page/repay.html");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachStatusShowsItsSectionAndFigures() {
        List<ListBean> orders = demoOrders("081355550011");
        // Arrays are indexed by position in demoOrders, which must hold one order per status from
        // 0 to 7. Statuses 2 and 5 share one layout, and so do 3 and 4.
        int[] sections = {R.id.dsh_info_layout, R.id.dfk_info_layout, R.id.dhk_info_layout, R.id.hkz_info_layout,
                R.id.hkz_info_layout, R.id.dhk_info_layout, R.id.shsb_info_layout, R.id.yhk_info_layout};
        int[] titles = {R.string.loan_record_title, R.string.loan_record_title_one, R.string.loan_record_title_two,
                R.string.loan_record_title_three, R.string.loan_record_title_four, R.string.loan_record_title_five,
                R.string.loan_record_title_six, R.string.loan_record_title_seven};
        OurtyLoanRecordInfoActivity[] shown = new OurtyLoanRecordInfoActivity[8];
        for (int status = 0; status < 8; status++) {
            shown[status] = open(OurtyLoanRecordInfoActivity.class, orders.get(status));
            assertEquals(View.VISIBLE, shown[status].findViewById(sections[status]).getVisibility());
            assertEquals(shown[status].getString(titles[status]), text(shown[status], R.id.info_title));
            assertEquals(orders.get(status).getAuditOrderNo(), text(shown[status], R.id.info_orderid));
        }
        // Amounts are grouped by dots in thousands, so 900000 is shown as "900.000".
        assertEquals("900.000", text(shown[0], R.id.dsh_info_arrival_account));
        assertEquals("1.084.000", text(shown[0], R.id.dsh_info_should_return));
        // The order at position 3 has no penalty, so its penalty row is hidden. The one at 4 is 4
        // days overdue with a 60.000 penalty.
        assertEquals(View.GONE, shown[3].findViewById(R.id.hkz_info_penalty_interest_lin).getVisibility());
        assertEquals("4", text(shown[4], R.id.hkz_info_overdue_days));
        assertEquals("60.000", text(shown[4], R.id.hkz_info_penalty_interest));
        assertEquals("588.000", text(shown[4], R.id.hkz_info_should_return_else));
        // The order at position 6 shows no action button.
        assertEquals(View.GONE, shown[6].findViewById(R.id.record_info_btn).getVisibility());
        assertEquals("2", text(shown[7], R.id.yhk_info_overdue_days));
        assertEquals(View.GONE, shown[7].findViewById(R.id.yhk_info_should_return_normal_lin).getVisibility());
    }

    /** Picks the first usable coupon in the picker the detail screen started, and hands its result back. */
    static void pickCoupon(Activity detail) throws Exception {
        click(detail.findViewById(R.id.loan_record_coupon));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // The picker must be started with request code 88.
        assertEquals(88, pick.requestCode);
        // A cancelled pick must leave the coupon amount empty.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", text(detail, R.id.loan_record_dhk_couponmoney));

        // The picker is built from the very intent the detail screen started, so it sees the same
        // order.
        OurtySelectCouponActivity picker = Robolectric.buildActivity(OurtySelectCouponActivity.class, pick.intent).setup().get();
        ListView coupons = picker.findViewById(R.id.selectcoupon_lv);
        // Exactly one coupon is usable for this order.
        waitFor("the usable coupons", () -> coupons.getAdapter().getCount() == 1);
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        // The picker's own result code and data are handed back, as the system would do on return.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aLoanToRepayOffersItsCouponShowsTheRatesAndRepaysTheAmountLessTheCoupon() throws Exception {
        // Position 2 is the status-2 order, the loan to repay.
        OurtyLoanRecordInfoActivity detail = open(OurtyLoanRecordInfoActivity.class, demoOrders("081355550012").get(2));
        // A usable coupon exists, so the screen opens a notice dialog by itself. It must be
        // dismissed before the screen can be used.
        waitFor("the usable-coupon notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();

        click(detail.findViewById(R.id.common_right_layout));
        Dialog cost = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) cost.findViewById(R.id.promptly_cost_one)).getText().toString().endsWith(" 0.60%"));
        assertTrue(((TextView) cost.findViewById(R.id.promptly_cost_three)).getText().toString().endsWith(" 3.00%"));
        cost.findViewById(R.id.promptly_cost_submit).performClick();

        // Before a coupon is picked, the screen shows the full amount.
        assertEquals("1.626.000", text(detail, R.id.dhk_info_should_return_else));
        pickCoupon(detail);
        // After the pick, the amount falls by the coupon: 1.626.000 − 50.000 = 1.576.000.
        assertEquals("1.576.000", text(detail, R.id.loan_record_dhk_couponmoney));

        click(detail.findViewById(R.id.record_info_btn));
        Intent repay = shadowOf(detail).getNextStartedActivity();
        assertEquals("repay", repay.getStringExtra("type"));
        // The repay page gets status 1.
        assertEquals(1, repay.getIntExtra("status", 0));
        OurtyHtmlActivity page = Robolectric.buildActivity(OurtyHtmlActivity.class, repay).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl();
        // The page is fetched from the test server to check that the amount with the coupon taken
        // off reached it.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Jumlah yang harus dibayar: <b>Rp 1.576.000</b>"));
        // Starting the repay page also closes the detail screen.
        assertTrue(detail.isFinishing());
    }
}

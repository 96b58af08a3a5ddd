package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon.OurtyCouponActivityTest.demoUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyadapter.CouponAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtySelectCouponActivityTest {

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    /**
     * applyTime travels as a String extra, not a long.
     */
    private static OurtySelectCouponActivity open(int loanDate, long applyTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OurtySelectCouponActivity.class)
                .putExtra("id", 0).putExtra("LoanDate", loanDate).putExtra("applyTime", String.valueOf(applyTime));
        return Robolectric.buildActivity(OurtySelectCouponActivity.class, intent).setup().get();
    }

    private static void tap(ListView list) {
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void onlyCouponsForTheLoansTermAndDateArePickedAndReturned() throws Exception {
        ServerState.User user = demoUser("081355550041");
        ServerState.Order toRepay = user.orders.get(2);
        OurtySelectCouponActivity picker = open(toRepay.loanDate, toRepay.applyMoneyDate);
        ListView list = picker.findViewById(R.id.selectcoupon_lv);
        // Both tabs show exactly one coupon, so the wait also checks which coupon is shown.
        waitFor("the usable coupon", () -> list.getAdapter().getCount() == 1 && picked(list) == user.coupons.get(0).id);

        picker.findViewById(R.id.coupon_uncan).performClick();
        waitFor("the coupon for another term", () -> picked(list) == user.coupons.get(1).id);
        // Tapping a coupon that does not fit the loan must leave the picker open.
        tap(list);
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.coupon_can).performClick();
        waitFor("the usable coupon", () -> picked(list) == user.coupons.get(0).id);
        tap(list);
        // A pick returns result code 100 with the coupon's id and amount, here 50000.
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals(user.coupons.get(0).id, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
        assertEquals(50000L, shadowOf(picker).getResultIntent().getLongExtra("money", 0));
        assertTrue(picker.isFinishing());

        // The loan is applied 1 ms before the coupon's validFrom, so the coupon is filtered out
        // and the empty view shows.
        OurtySelectCouponActivity older = open(toRepay.loanDate, user.coupons.get(0).validFrom - 1);
        waitFor("no coupon for a loan older than it", () -> older.findViewById(R.id.coupon_empty).getVisibility() == View.VISIBLE);
    }

    private static int picked(ListView list) {
        CouponAdapter coupons = (CouponAdapter) list.getAdapter();
        // Returns -1 when the list is empty, so a comparison with a real id fails instead of
        // throwing on get(0).
        return coupons.getCount() == 0 ? -1 : coupons.getmList().get(0).getId();
    }
}

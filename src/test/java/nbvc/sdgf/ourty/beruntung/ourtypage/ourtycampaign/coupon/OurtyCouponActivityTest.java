package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyadapter.CouponAdapter;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyCouponActivityTest {

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    /** Logs a new phone in with the seed's demo orders and coupons. */
    static ServerState.User demoUser(String phone) {
        ServerState state = server().state();
        // The token must be saved before any activity is built, since the screens under test load
        // with whatever token is stored at that point.
        CashCookie.saveToken(RuntimeEnvironment.getApplication(), state.loginAs(phone));
        state.addDemoData(state.user(phone));
        return state.user(phone);
    }

    @Test
    public void eachTabListsItsCouponsAndALongPressDeletesAnExpiredOne() throws Exception {
        ServerState.User user = demoUser("081355550031");
        OurtyCouponActivity activity = Robolectric.buildActivity(OurtyCouponActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.coupon_lv);
        // Coupons load asynchronously, so the test polls until the unused tab holds its two rows.
        waitFor("the unused coupons", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Day\n7/14", ((TextView) row.findViewById(R.id.item_coupon_day)).getText().toString());
        row.findViewById(R.id.item_coupon_tips).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_coupon_content).getVisibility());
        // Row 0 is passed back in with its content expanded. Row 1 must come back collapsed, so
        // the adapter has to reset that state whenever it reuses a view.
        View recycled = list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.item_coupon_content).getVisibility());

        click(activity.findViewById(R.id.coupon_used));
        waitFor("the used coupon", () -> list.getAdapter().getCount() == 1 && activity.findViewById(R.id.coupon_used_line).getVisibility() == View.VISIBLE);
        // An expired coupon is one that is unused and whose validUntil is before the server's
        // clock. get() throws if the seed has none.
        int expired = user.coupons.stream().filter(c -> !c.used && c.validUntil < server().state().now()).findFirst().get().id;
        click(activity.findViewById(R.id.coupon_expired));
        // The used tab also shows one row, so waiting on the count alone could pass before the
        // switch. The id check closes that gap.
        waitFor("the expired coupon", () -> list.getAdapter().getCount() == 1
                && ((CouponAdapter) list.getAdapter()).getmList().get(0).getId() == expired);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // The delete button reuses the id dialog_phonenum.
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_phonenum);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        waitFor("the emptied list", () -> list.getAdapter().getCount() == 0);
        // The seed has four coupons (two unused, one used, one expired), and one has been deleted,
        // which leaves three.
        assertEquals(3, user.coupons.size());
        assertFalse(user.coupons.stream().anyMatch(c -> c.id == expired));
    }
}

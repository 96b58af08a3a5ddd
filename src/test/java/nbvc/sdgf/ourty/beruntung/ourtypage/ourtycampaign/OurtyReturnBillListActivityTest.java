package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordInfoActivityTest.pickCoupon;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordInfoActivityTest.text;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordListActivityTest.demoOrders;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordListActivityTest.pull;
import static nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordListActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.common.toollibrary.adapter.ReturnBillListAdapter;
import com.common.toollibrary.entity.ShouldReturnBillListEntity.ResponseBean.ListBean;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyReturnBillListActivityTest {

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        // Starts the test server, or reuses a running one, before any activity is built.
        server();
    }

    @Test
    public void billsListTheLoansToRepayAndTheirDetailTakesACoupon() throws Exception {
        CashCookie.saveToken(RuntimeEnvironment.getApplication(), server().state().loginAs("081355550021"));
        // A user who has just logged in has no loans, so the list shows its empty view and text.
        OurtyReturnBillListActivity none = Robolectric.buildActivity(OurtyReturnBillListActivity.class).setup().get();
        waitFor("the empty view", () -> none.findViewById(R.id.load_record_nodata).getVisibility() == View.VISIBLE);
        assertEquals(none.getString(R.string.yinghuan_zanwushuju), text(none, R.id.load_record_nodata_info));

        demoOrders("081355550022");
        OurtyReturnBillListActivity bills = Robolectric.buildActivity(OurtyReturnBillListActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.load_record_list);
        waitFor("the bills", () -> shows(list, 3));
        ReturnBillListAdapter adapter = (ReturnBillListAdapter) list.getAdapter();
        // Giving the adapter back its own list must keep the three rows.
        adapter.setmList(adapter.getmList());
        assertEquals(3, adapter.getCount());
        list.getAdapter().getView(2, null, list).performClick();
        Intent overdue = shadowOf(bills).getNextStartedActivity();
        // Row 2 is the bill with status 4; its detail must show the extra layout and the 588.000
        // figure.
        assertEquals(4, ((ListBean) overdue.getSerializableExtra("info")).getStatus());
        OurtyReturnBillInfoActivity shown = Robolectric.buildActivity(OurtyReturnBillInfoActivity.class, overdue).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.hkz_info_layout).getVisibility());
        assertEquals("588.000", text(shown, R.id.hkz_info_should_return_else));

        list.getAdapter().getView(0, null, list).performClick();
        OurtyReturnBillInfoActivity toRepay = Robolectric.buildActivity(OurtyReturnBillInfoActivity.class,
                shadowOf(bills).getNextStartedActivity()).setup().get();
        pickCoupon(toRepay);
        // Picking a coupon changes the amount to repay to this value.
        assertEquals("1.576.000", text(toRepay, R.id.loan_record_dhk_couponmoney));
    }

    @Test
    public void billsPageByFiveAndAResumeReloadsThemOnce() throws Exception {
        demoOrders("081355550023");
        ServerState state = server().state();
        // A second batch of demo data makes six bills, one more than a page of five.
        state.addDemoData(state.user("081355550023"));
        ActivityController<OurtyReturnBillListActivity> controller = Robolectric.buildActivity(OurtyReturnBillListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.load_record_list);
        waitFor("page 1", () -> shows(list, 5));
        // Dragging the list up by 400 pixels loads the next page: five rows plus one.
        pull(controller.get().findViewById(R.id.load_record_refresh), list, -400);
        waitFor("page 2", () -> shows(list, 6));
        controller.pause().resume();
        // A resume must reload from page 1; reloading the page last fetched, or appending to it,
        // would not give five.
        waitFor("page 1 again, not page 2 twice", () -> shows(list, 5));
    }
}

package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.adapter.LoanRecordListAdapter;
import com.common.toollibrary.entity.ShouldReturnBillListEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.Api;
import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyLoanRecordListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    /** Logs a new phone in with the seed's demo orders (one per status) and coupons; returns the orders, newest first. */
    static List<ShouldReturnBillListEntity.ResponseBean.ListBean> demoOrders(String phone) {
        ServerState state = server().state();
        String token = state.loginAs(phone);
        CashCookie.saveToken(RuntimeEnvironment.getApplication(), token);
        state.addDemoData(state.user(phone));
        Map<String, String> params = new HashMap<>();
        params.put("status", "-1");
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        // The sign is computed over the other parameters before "sign" itself is added.
        params.put("sign", Api.sign(params, server().signKey()));
        String reply = new Api(state, server().signKey()).handle("getLoanRecordList", params, token).toJson().toString();
        return new Gson().fromJson(reply, ShouldReturnBillListEntity.class).getResponse().getList();
    }

    /** Drags a finger over the view by dy and lets go; before a pull-up the list shows its last row. */
    static void pull(View refresh, ListView list, float dy) {
        // A pull-up is meant for the end of the list, so the test scrolls to the last row first.
        if (dy < 0) list.setSelection(list.getCount() - 1);
        // Idling the main looper lets the selection settle before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t. Move and up follow at 50 and 60 ms, and y shifts
        // by dy.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    static boolean shows(ListView list, int rows) {
        // A translationY back at 0 means the refresh drag has finished, so the count is final.
        return list.getAdapter().getCount() == rows && list.getTranslationY() == 0;
    }

    @Test
    public void recordsPageByFivePullFilterByStatusAndOpenTheirDetail() throws Exception {
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081355550001"));
        ActivityController<OurtyLoanRecordListActivity> controller = Robolectric.buildActivity(OurtyLoanRecordListActivity.class).setup();
        OurtyLoanRecordListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.load_record_list);
        View refresh = activity.findViewById(R.id.load_record_refresh);
        // This user has no orders yet, so the first load shows the empty view.
        waitFor("the empty view", () -> activity.findViewById(R.id.load_record_nodata).getVisibility() == View.VISIBLE);

        // Orders are added after the first load and only show up after a pull-down refresh.
        state.addDemoData(state.user("081355550001"));
        pull(refresh, list, 400);
        // With pages of five, the eight orders come as 5 and then 8.
        waitFor("page 1", () -> shows(list, 5) && list.getVisibility() == View.VISIBLE);
        pull(refresh, list, -400);
        waitFor("page 2", () -> shows(list, 8));
        // Pausing and resuming must reload page 1 and reset paging, so the next pull-up fetches
        // page 2 again and not page 3 or a duplicate.
        controller.pause().resume();
        waitFor("page 1 again, not page 2 twice", () -> shows(list, 5));
        pull(refresh, list, -400);
        waitFor("page 2", () -> shows(list, 8));
        pull(refresh, list, -400);
        // A third pull-up finds nothing more. It shows the end toast and keeps the 8 rows.
        waitFor("the end", () -> app.getString(R.string.loan_record_list_nodata_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, list.getAdapter().getCount());

        click(activity.findViewById(R.id.common_right_layout));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        assertEquals("Semua", ((TextView) choices.getAdapter().getView(0, null, choices)).getText().toString());
        // Choice 0 is "Semua" (all). Choice 3 filters to the single status-2 loan.
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        waitFor("the loan to repay", () -> shows(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RP 1.500.000", ((TextView) row.findViewById(R.id.load_record_list_money)).getText().toString());
        assertEquals(app.getString(R.string.item_daihuaikuantag), ((TextView) row.findViewById(R.id.loan_record_list_status)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OurtyLoanRecordInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((ShouldReturnBillListEntity.ResponseBean.ListBean) detail.getSerializableExtra("info")).getStatus());
        assertEquals(FixedUtils.BASE_URL + "page/repay.html", detail.getStringExtra("repayUrl"));

        click(activity.findViewById(R.id.common_back_layout));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aListSetAgainAfterGrowingShowsAllItsRecords() throws Exception {
        List<ShouldReturnBillListEntity.ResponseBean.ListBean> orders = demoOrders("081355550002");
        ListView list = Robolectric.buildActivity(OurtyLoanRecordListActivity.class).setup().get().findViewById(R.id.load_record_list);
        waitFor("page 1", () -> shows(list, 5));
        LoanRecordListAdapter adapter = (LoanRecordListAdapter) list.getAdapter();
        // One list instance is set twice, the second time after it has grown. The count must
        // follow it to 3.
        List<ShouldReturnBillListEntity.ResponseBean.ListBean> rows = new ArrayList<>(orders.subList(0, 2));
        adapter.setmList(rows);
        rows.add(orders.get(2));
        adapter.setmList(rows);
        assertEquals(3, adapter.getCount());
    }
}

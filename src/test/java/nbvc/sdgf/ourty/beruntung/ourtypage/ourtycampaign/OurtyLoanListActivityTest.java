package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.entity.MessageEventEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurtyLoanListActivityTest {

    public static class Heard {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(MessageEventEntity event) {
            messages.add(event.getMessage());
        }
    }

    @Before
    public void setUp() throws Exception {
        freshPreferences();
    }

    @Test
    public void listsTheServersProductsAndATapOpensItsDetail() throws Exception {
        // Expected values come from the server's seed, not from constants, so a change to the seed
        // does not break the test.
        JsonArray products = server().state().section("loanProducts").getAsJsonArray();
        OurtyLoanListActivity activity = Robolectric.buildActivity(OurtyLoanListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.loan_listview);
        // The products load asynchronously, so the test waits until the adapter holds all of them.
        waitFor("the products", () -> list.getAdapter().getCount() == products.size());

        JsonObject first = products.get(0).getAsJsonObject();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.get("name").getAsString(), ((TextView) row.findViewById(R.id.loan_name)).getText().toString());
        assertEquals(first.get("money").getAsString(), ((TextView) row.findViewById(R.id.loan_money)).getText().toString());
        assertEquals(first.get("iconList").getAsJsonArray().get(3).getAsString(),
                ((TextView) row.findViewById(R.id.loan_tag4)).getText().toString());

        // Row 1 is a market product, so its detail must open with loantype 2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OurtyLoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("loantype", 0));
        SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean bean =
                (SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean) detail.getSerializableExtra("detail");
        assertEquals(products.get(1).getAsJsonObject().get("id").getAsLong(), bean.getId());
        // The logo reaches the detail as an absolute URL under the server's base URL.
        assertTrue(bean.getLogo().startsWith(server().baseUrl()));
    }

    @Test
    public void backClosesAndCloseAlsoShowsTheHomeAgain() {
        OurtyLoanListActivity back = Robolectric.buildActivity(OurtyLoanListActivity.class).setup().get();
        back.findViewById(R.id.common_back_layout).performClick();
        assertTrue(back.isFinishing());

        Heard heard = new Heard();
        // Registration is undone in finally so a failed assert does not leave the subscriber on
        // the shared default bus.
        EventBus.getDefault().register(heard);
        try {
            OurtyLoanListActivity close = Robolectric.buildActivity(OurtyLoanListActivity.class).setup().get();
            close.findViewById(R.id.common_right_layout).performClick();
            assertTrue(close.isFinishing());
            // Close posts both messages, and in this order.
            assertEquals(Arrays.asList("nocloseloan", "setHomeRlVisible"), heard.messages);
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }
}

package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.adapter.MessageAdapter;
import com.common.toollibrary.entity.MessageEntity;
import com.common.toollibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyMessageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
    }

    @Test
    public void listsTheUsersMessagesNewestFirst() throws Exception {
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081377700001"));
        ServerState.User user = state.user("081377700001");
        // The clock moves a minute first, so this message is later than any the user already has
        // and must come first in the list.
        state.advanceClock(60000);
        ServerState.Message newest = state.addMessage(user, "Info", "Pinjaman Anda sedang ditinjau");

        OurtyMessageActivity activity = Robolectric.buildActivity(OurtyMessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.message_listView);
        // The messages arrive asynchronously, so the rows are read only once the adapter holds
        // every message the server has for this user.
        waitFor("the message rows", () -> list.getAdapter().getCount() == user.messages.size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(newest.content, ((TextView) row.findViewById(R.id.list_msg_content)).getText().toString());
        // The time is compared through the same formatter the row uses, so the test does not
        // depend on the clock's value.
        assertEquals(CommonUtils.showDateString(newest.createTime), ((TextView) row.findViewById(R.id.list_msg_time)).getText().toString());
    }

    @Test
    public void settingTheListTheAdapterHoldsAgainKeepsItsMessages() {
        MessageAdapter adapter = new MessageAdapter(app);
        List<MessageEntity.ResponseBean.ContBean.RecordsBean> records = new ArrayList<>();
        records.add(new MessageEntity.ResponseBean.ContBean.RecordsBean());
        adapter.setList(records);
        // Passing the list the adapter already holds must neither double nor clear it: one record
        // in, one row out.
        adapter.setList(records);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void noMessagesShowTheEmptyView() throws Exception {
        ServerState state = server().state();
        CashCookie.saveToken(app, state.loginAs("081377700002"));
        state.user("081377700002").messages.clear();

        OurtyMessageActivity activity = Robolectric.buildActivity(OurtyMessageActivity.class).setup().get();
        waitFor("the empty view", () -> activity.findViewById(R.id.message_no_data).getVisibility() == View.VISIBLE);
        // With no messages the list is hidden as well as the empty view shown.
        assertEquals(View.GONE, activity.findViewById(R.id.message_listView).getVisibility());
    }

    @Test
    public void aFailedReplyShowsTheServersMessage() throws Exception {
        // An empty token is refused by the server, and the screen must show the refusal text it
        // sends back.
        CashCookie.saveToken(app, "");
        Robolectric.buildActivity(OurtyMessageActivity.class).setup();
        waitFor("the server's message", () -> "Silakan masuk terlebih dahulu".equals(ShadowToast.getTextOfLatestToast()));
    }
}

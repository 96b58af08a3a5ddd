package nbvc.sdgf.ourty.beruntung.ourtyservice;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyMessageActivity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ourtyserver.ServerState;

@RunWith(RobolectricTestRunner.class)
public class OurtyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is not started here. The first test starts it through server().
        freshPreferences();
    }

    @Test
    public void aServerPushPostsANotificationThatOpensTheMessageListShowingIt() throws Exception {
        ServerState state = server().state();
        String phone = "081377711002";
        CashCookie.saveToken(app, state.loginAs(phone));
        // The user's push token must match the one this app reports, or the server's push reaches
        // no one.
        state.user(phone).pushToken = FirebaseInstanceId.getInstance().getToken();
        String body = "Pinjaman Anda telah disetujui";

        assertTrue(server().push(phone, "Pinjaman disetujui", body));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery arrives asynchronously, so the test polls until exactly one notification is
        // posted.
        waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Pinjaman disetujui", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The activity is built from the notification's own saved intent, so the test covers what
        // a tap would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OurtyMessageActivity.class.getName(), open.getComponent().getClassName());

        OurtyMessageActivity messages = Robolectric.buildActivity(OurtyMessageActivity.class, open).setup().get();
        ListView list = messages.findViewById(R.id.message_listView);
        // The expected row count comes from the server's message list, which by now includes the
        // pushed message.
        waitFor("the message rows", () -> list.getAdapter().getCount() == state.user(phone).messages.size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(body, ((TextView) row.findViewById(R.id.list_msg_content)).getText().toString());
    }

    @Test
    public void aDataMessageWithoutOrWithBrokenDetailPostsNothing() {
        // onMessageReceived is called directly and synchronously, so no wait is needed before
        // counting notifications.
        OurtyFirebaseMessagingService service = Robolectric.setupService(OurtyFirebaseMessagingService.class);
        // A data map with a type but no detail posts nothing.
        service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("type", "1")));
        // A detail that is not JSON must not throw and must post nothing.
        service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("detail", "not json")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}

package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.toollibrary.entity.MessageEventEntity;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests the web page screens: a plain page, the repay page, and the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyHtmlActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        server();
    }

    @Test
    public void aPageLoadsItsUrlUnderItsTitleAndARepayPageCarriesTheOrder() {
        // An empty type loads the URL unchanged and shows the given title.
        Intent intent = new Intent(app, OurtyHtmlActivity.class)
                .putExtra("url", FixedUtils.SETTING_PWD_URL).putExtra("title", "Perjanjian").putExtra("type", "");
        OurtyHtmlActivity page = Robolectric.buildActivity(OurtyHtmlActivity.class, intent).setup().get();
        assertEquals(FixedUtils.SETTING_PWD_URL, shadowOf((WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl());
        assertEquals("Perjanjian", ((TextView) page.findViewById(R.id.common_title)).getText().toString());

        // The repay type appends orderNo and then status as a query string, so status 2 becomes
        // "?orderNo=A100&status=2".
        Intent repay = new Intent(app, OurtyHtmlActivity.class).putExtra("url", FixedUtils.BASE_URL + "page/repay.html")
                .putExtra("title", "").putExtra("type", "repay").putExtra("orderNo", "A100").putExtra("status", 2);
        OurtyHtmlActivity repayPage = Robolectric.buildActivity(OurtyHtmlActivity.class, repay).setup().get();
        assertEquals(FixedUtils.BASE_URL + "page/repay.html?orderNo=A100&status=2",
                shadowOf((WebView) repayPage.findViewById(R.id.html_webview)).getLastLoadedUrl());
    }

    public static class LoginRequests {
        int count;

        @Subscribe
        public void on(MessageEventEntity event) {
            if ("goLogin".equals(event.getMessage())) count++;
        }
    }

    @Test
    public void acceptingTheAgreementBeforeALoginIsRememberedAndGoesOnToTheLogin() {
        // Type 0 only shows the agreement, with the confirm button GONE.
        OurtyAgreeHtmlActivity shown = Robolectric.buildActivity(OurtyAgreeHtmlActivity.class,
                new Intent(app, OurtyAgreeHtmlActivity.class).putExtra("type", 0)).setup().get();
        assertEquals(FixedUtils.AGREEMENT_URL, shadowOf((WebView) shown.findViewById(R.id.agree_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, shown.findViewById(R.id.agree_sure).getVisibility());

        LoginRequests requests = new LoginRequests();
        EventBus.getDefault().register(requests);
        try {
            // Type 1 is the agreement shown before a login.
            OurtyAgreeHtmlActivity beforeLogin = Robolectric.buildActivity(OurtyAgreeHtmlActivity.class,
                    new Intent(app, OurtyAgreeHtmlActivity.class).putExtra("type", 1)).setup().get();
            beforeLogin.findViewById(R.id.agree_sure).performClick();
            assertTrue(CashCookie.getBoolean(app, "agreement"));
            // The default subscriber mode delivers on the posting thread, so the count is already
            // set when the click returns.
            assertEquals(1, requests.count);
            assertTrue(beforeLogin.isFinishing());
        } finally {
            // The default bus is process-wide, so the counter is unregistered to keep it out of
            // later tests.
            EventBus.getDefault().unregister(requests);
        }
    }
}

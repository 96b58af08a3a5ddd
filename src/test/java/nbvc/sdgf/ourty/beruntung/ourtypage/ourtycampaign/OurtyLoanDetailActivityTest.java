package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ourtyserver.ServerState;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class OurtyLoanDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
    }

    /** The products as the app's getLoanList call brings them. */
    private static SendiriLoanListEntity loanList() throws Exception {
        // The subscriber may be called on another thread, so the reply goes through an
        // AtomicReference. onError is ignored, so a failed call leaves the reply null and only the
        // wait below runs out.
        AtomicReference<SendiriLoanListEntity> reply = new AtomicReference<>();
        NetWork.getInstance().getLoanList(new Subscriber<SendiriLoanListEntity>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { }
            @Override public void onNext(SendiriLoanListEntity entity) { reply.set(entity); }
        }, new HashMap<>());
        waitFor("the product list", () -> reply.get() != null);
        return reply.get();
    }

    /**
     * These are the extra keys the list screen sends. Loantype 1 means a home-list product and 2 a
     * market product, as the list test checks.
     */
    private static OurtyLoanDetailActivity open(int loantype, Serializable detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OurtyLoanDetailActivity.class);
        intent.putExtra("loantype", loantype).putExtra("detail", detail);
        // setup() takes the activity through create, start and resume, so the views are bound
        // before the asserts read them.
        return Robolectric.buildActivity(OurtyLoanDetailActivity.class, intent).setup().get();
    }

    private static String text(OurtyLoanDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHomesProductRecordsTheViewAndBorrowsThroughItsLink() throws Exception {
        ServerState state = server().state();
        // Token, uid and channel must be saved before the screen opens, because the view record
        // and the borrow link both carry them.
        CashCookie.saveToken(app, state.loginAs("081377740001"));
        long uid = state.user("081377740001").uid;
        CashCookie.saveUid(app, uid);
        CashCookie.saveString(app, "ChannelName", "organic");
        SendiriLoanListEntity.ResponseBean.ListBean product = loanList().getResponse().getList().get(0);

        OurtyLoanDetailActivity activity = open(1, product);
        assertEquals(product.getName(), text(activity, R.id.product_name));
        assertEquals(product.getMoney(), text(activity, R.id.borrow_money));
        assertEquals(product.getPayTime(), text(activity, R.id.arrival_time));
        assertTrue(text(activity, R.id.apply_conditions).startsWith("1. WNI"));
        assertEquals(product.getIconList().get(3), text(activity, R.id.loan_tag4));
        ViewGroup banner = activity.findViewById(R.id.loan_detail_banner);
        // The banner's first child is the pager. This product has three pictures.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The view is recorded through a server call, so the test polls for it. It must match this
        // product, this uid and the "loan" position.
        waitFor("the view record", () -> state.productViews().stream()
                .anyMatch(v -> v.loanId == product.getId() && v.uid == uid && "loan".equals(v.position)));

        // The expected link is the product's linkUrl followed by uid, package name as bag, and the
        // saved channel, in that order.
        String link = product.getLinkUrl() + "&uid=" + uid + "&bag=" + app.getPackageName() + "&channel=organic";
        Intent view = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse(link));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // This registers a browser for exactly this link, so the VIEW intent resolves under
        // Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        activity.findViewById(R.id.borrow_now).performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.common_back_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMarketProductShowsEachPictureOnce() throws Exception {
        // Entry 1 of the market list is a product with a single picture.
        SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean single =
                loanList().getResponse().getCont().getMarketLoanTempAll().get(1);
        ViewGroup banner = open(2, single).findViewById(R.id.loan_detail_banner);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // With only one picture, the banner's second child is hidden.
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
    }
}

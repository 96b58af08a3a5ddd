package nbvc.sdgf.ourty.beruntung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.lang.reflect.Field;
import java.util.Collections;

import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OurtyAppTest {

    @Test
    public void startUpFillsScreenSizeAndSavesTheChannelOfAnAttributedInstall() throws Exception {
        OurtyApp app = (OurtyApp) RuntimeEnvironment.getApplication();
        // The test application is the app's own instance.
        assertSame(app, OurtyApp.getInstance());
        assertTrue(OurtyApp.screenWidth > 0 && OurtyApp.screenHeight > 0);
        // The organic install reported at start carries no media source: no channel is saved.
        assertEquals("", CashCookie.getString(app, "ChannelName"));

        // The conversion listener is taken from the SDK instance so install data can be fed to it
        // directly.
        Field field = AppsFlyerLib.class.getDeclaredField("listener");
        field.setAccessible(true);
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(AppsFlyerLib.getInstance());
        // An install with a media source saves that source as the channel.
        listener.onInstallConversionDataLoaded(Collections.singletonMap("media_source", "googleadwords_int"));
        assertEquals("googleadwords_int", CashCookie.getString(app, "ChannelName"));
        // A later organic report without a media source leaves the saved channel unchanged.
        listener.onInstallConversionDataLoaded(Collections.singletonMap("af_status", "Organic"));
        assertEquals("googleadwords_int", CashCookie.getString(app, "ChannelName"));
    }
}

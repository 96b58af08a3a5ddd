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

import nbvc.sdgf.ourty.beruntung.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of the province, city, district and street picker, run against the local test
 * server from AppTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyCityListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Preferences are reset and the server is brought up before every test, because some tests
        // stop the server partway through.
        freshPreferences();
        server();
    }

    @Test
    public void walksProvinceCityDistrictStreetAndReturnsTheFourNames() throws Exception {
        OurtyCityListActivity activity = Robolectric.buildActivity(OurtyCityListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pickcity_lv);
        pick(list, "Jawa Barat");
        TextView cityTab = activity.findViewById(R.id.pickcity_city);
        assertEquals("Jawa Barat", text(activity, R.id.pickcity_province));
        // Once a province is picked, its tab shows the province name and the city tab falls back
        // to the city_city placeholder until a city is chosen.
        assertEquals(activity.getString(R.string.city_city), cityTab.getText().toString());
        pick(list, "Kota Bandung");
        pick(list, "Sukajadi");
        // Each level arrives asynchronously, so the test waits for a street row to be sure the
        // whole chain has loaded before it goes back.
        waitFor("the streets", () -> row(list, "Pasteur") != null);

        // Going back to the city tab hides the district tab and shows that province's cities
        // again.
        cityTab.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.pickcity_district).getVisibility());
        assertTrue(row(list, "Kota Bekasi") != null);
        // The second pass picks a different district, so the result has to carry Coblong and not
        // the earlier Sukajadi.
        pick(list, "Kota Bandung");
        pick(list, "Coblong");
        pick(list, "Dago");
        assertTrue(activity.isFinishing());
        // The result code stays 8, and the extras are keyed provincialName, cityName, areaName and
        // streetName.
        assertEquals(8, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Jawa Barat", result.getStringExtra("provincialName"));
        assertEquals("Kota Bandung", result.getStringExtra("cityName"));
        assertEquals("Coblong", result.getStringExtra("areaName"));
        assertEquals("Dago", result.getStringExtra("streetName"));
    }

    /**
     * With the server stopped, exactly one loading dialog shows at start, and it has to be
     * dismissed once the call fails.
     */
    @Test
    public void aFailedCallTakesTheLoadingDown() throws Exception {
        server().stop();
        try {
            Robolectric.buildActivity(OurtyCityListActivity.class).setup();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            waitFor("the loading to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server();
        }
    }

    @Test
    public void aLevelNotLoadedLeavesThePickAtTheListShown() throws Exception {
        OurtyCityListActivity activity = Robolectric.buildActivity(OurtyCityListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.pickcity_lv);
        waitFor("the provinces", () -> row(list, "Jawa Barat") != null);
        row(list, "Jawa Barat").performClick();
        activity.findViewById(R.id.pickcity_city).performClick(); // before the cities are back
        // The cities still arrive and fill the list even though the city tab was tapped while they
        // were loading.
        pick(list, "Kota Bandung");

        server().stop();
        try {
            row(list, "Kota Bandung").performClick();
            waitFor("the network error", () -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.pickcity_district).getVisibility());
        } finally {
            server();
        }
        // A failed districts call leaves the picker at the city list, so tapping the same city
        // again is read as a city choice once more.
        pick(list, "Kota Bandung"); // read as a city again: its districts come
        pick(list, "Coblong");
        pick(list, "Dago");
        assertEquals("Kota Bandung", shadowOf(activity).getResultIntent().getStringExtra("cityName"));
    }

    /**
     * Waits for the named row to appear before clicking it, because every level loads
     * asynchronously.
     */
    private static void pick(ListView list, String name) throws Exception {
        waitFor(name, () -> row(list, name) != null);
        row(list, name).performClick();
    }

    /**
     * Builds each row fresh with no convertView and matches item_cityname exactly; returns null
     * when no row matches. Clicking the returned row selects it, so the selection hangs on the
     * row's own click listener.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.item_cityname)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(OurtyCityListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

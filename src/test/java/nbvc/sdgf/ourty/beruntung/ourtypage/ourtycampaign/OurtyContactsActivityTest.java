package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests the contacts picker against a fake contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyContactsActivityTest {

    /** The device's contact list: name and number of each phone entry. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Covers a lowercase name, a name that starts with a digit, a number with dashes and
         * spaces, and an entry whose number is null.
         */
        private static final String[][] PHONES = {{"budi", "0812-1111 2222"}, {"Andi", "0813 3333"},
                {"123 Pizza", "021 4444"}, {"Ayu", "0815"}, {"Citra", "0816"}, {"Tanpa Nomor", null}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores selection and sort order, so any sorting seen in the screen is done by the
            // activity.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] phone : PHONES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Phone.NUMBER columns get the number; every other requested column gets the
                    // name, whatever projection the activity asks for.
                    row[i] = Phone.NUMBER.equals(projection[i]) ? phone[1] : phone[0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        // Registered under ContactsContract.AUTHORITY so the resolver sends contact queries to
        // this provider.
        Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void theContactsComeSortedUnderTheirLettersAndATapReturnsThatContact() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        OurtyContactsActivity activity = open();
        ListView list = activity.findViewById(R.id.contacts_lv);
        // Five rows from six entries: the entry with a null number is left out.
        waitFor("the contacts", () -> list.getAdapter().getCount() == 5);
        // Names sort case-insensitively by letter, so "budi" comes after "Ayu", and names that
        // don't start with a letter go last under "#".
        String[] names = {"Andi", "Ayu", "budi", "Citra", "123 Pizza"};
        // A null header means the header is GONE because the row shares its letter with the row
        // above it; Ayu shares A with Andi.
        String[] headers = {"A", null, "B", "C", "#"};
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.item_contacts_username)).getText().toString());
            TextView header = row.findViewById(R.id.item_contacts_spell);
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, header.getVisibility());
            if (headers[i] != null) assertEquals(headers[i], header.getText().toString());
        }

        // Position 2 is "budi".
        list.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("darurat", result.getStringExtra("type"));
        // The position extra comes back as 0 even though row 2 was tapped.
        assertEquals(0, result.getIntExtra("position", -1));
        @SuppressWarnings("unchecked")
        List<SendiriPhoneEntity> contacts = (List<SendiriPhoneEntity>) result.getSerializableExtra("contactsList");
        assertEquals(1, contacts.size());
        assertEquals("budi", contacts.get(0).getName());
        // Dashes and spaces are stripped: "0812-1111 2222" becomes "081211112222".
        assertEquals("081211112222", contacts.get(0).getPhone());
    }

    /**
     * Without READ_CONTACTS the screen opens the app's details settings and finishes.
     */
    @Test
    public void withoutThePermissionItOpensTheAppSettingsAndBackCloses() throws Exception {
        OurtyContactsActivity refused = open();
        waitFor("the screen to close", refused::isFinishing);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        OurtyContactsActivity allowed = open();
        allowed.findViewById(R.id.common_back_layout).performClick();
        assertTrue(allowed.isFinishing());
    }

    private OurtyContactsActivity open() {
        // The type extra is passed through and comes back unchanged in the result.
        Intent intent = new Intent(app, OurtyContactsActivity.class).putExtra("type", "darurat");
        return Robolectric.buildActivity(OurtyContactsActivity.class, intent).setup().get();
    }
}

/*
 * Tests the device list screen and its manufacturer lookup. launch starts DeviceListActivity with
 * a fixed connectionInfo bundle for the phone plus the given scan addresses, and rowText reads a
 * text view from one laid-out row of the RecyclerView. Other tests call
 * SQLiteHelper.getManufacturer directly to check prefix matching, the fallback for misses, and
 * that every lookup closes its cursor, and one test checks the toolbar's up navigation.
 */
package ma.yayalabs.whomwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ma.yayalabs.whomwifi.database.SQLiteHelper;
import ma.yayalabs.whomwifi.model.Manufacturer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    /**
     * Varargs let a test pass no addresses, which still puts an empty String[] into SCAN_RESULTS
     * rather than leaving the extra out.
     */
    private static DeviceListActivity launch(String... addresses) {
        Bundle connectionInfo = new Bundle();
        connectionInfo.putString("myIp", "127.0.0.5");
        connectionInfo.putString("myMac", "3C:07:54:00:00:01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putExtra(MainActivity.SCAN_RESULTS, addresses)
                .putExtra("connectionInfo", connectionInfo);
        // setup() takes the activity through create, start, resume and visible, so the
        // RecyclerView has laid out its children before rowText reads them.
        return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
    }

    /**
     * Position is a child index among laid-out views, so it only matches the list position while
     * every row fits on screen; a position past the last child gives a null view and fails.
     */
    private static String rowText(DeviceListActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.devicesListRecyclerView);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePhoneFirstThenEachAddress() {
        DeviceListActivity activity = launch("127.0.0.7", "127.0.0.8");

        // Two scanned addresses plus the phone's own row make three.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.devicesListRecyclerView)).getChildCount());
        assertEquals("127.0.0.5", rowText(activity, 0, R.id.dev_itm_title));
        assertEquals("3C:07:54:00:00:01", rowText(activity, 0, R.id.macAddressTextView));
        // The phone's row shows the my_device string in place of a looked-up maker.
        assertEquals(activity.getString(R.string.my_device), rowText(activity, 0, R.id.manufacturerTextView));
        assertEquals("127.0.0.7", rowText(activity, 1, R.id.dev_itm_title));
        // Loopback addresses are never in the ARP table: no MAC, so no maker.
        assertEquals("", rowText(activity, 1, R.id.macAddressTextView));
        // This is the same name getManufacturer returns for a miss.
        assertEquals("<UNKNOWN>", rowText(activity, 1, R.id.manufacturerTextView));
        assertEquals("127.0.0.8", rowText(activity, 2, R.id.dev_itm_title));
    }

    @Test
    public void noResultsListAndCountOnlyThePhone() {
        DeviceListActivity activity = launch();

        assertEquals("1", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.devicesListRecyclerView)).getChildCount());
        assertEquals("127.0.0.5", rowText(activity, 0, R.id.dev_itm_title));
    }

    @Test
    public void manufacturerIsLookedUpByPrefix() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteHelper helper = new SQLiteHelper(context);

        // The lookup is given a lowercase MAC whose first three octets match the phone's uppercase
        // MAC, and it still finds the row.
        Manufacturer known = helper.getManufacturer("3c:07:54:aa:bb:cc");
        assertEquals("Apple, Inc.", known.getName());
        // getIdentifier returns 0 when no drawable has that name, so this checks that the stored
        // logo names a real drawable.
        assertNotEquals(0, context.getResources().getIdentifier(known.getLogo(), "drawable", context.getPackageName()));

        // Three misses: a prefix the table lacks, a null MAC, and a MAC too short to hold a full
        // three-octet prefix.
        for (String mac : new String[]{"00:00:00:aa:bb:cc", null, "3C:07"}) {
            Manufacturer unknown = helper.getManufacturer(mac);
            assertEquals("<UNKNOWN>", unknown.getName());
            assertEquals("user", unknown.getLogo());
        }
    }

    @Test
    public void eachLookupClosesItsCursor() {
        final List<Cursor> cursors = new ArrayList<>();
        // Each call opens a new read-only connection to the helper's own database file, so every
        // cursor any query makes passes through the factory and lands in cursors.
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication()) {
            @Override
            public synchronized SQLiteDatabase getReadableDatabase() {
                // The same database, opened with a factory that keeps each cursor it makes.
                return SQLiteDatabase.openDatabase(super.getReadableDatabase().getPath(),
                        (db, driver, table, query) -> {
                            Cursor cursor = new SQLiteCursor(driver, table, query);
                            cursors.add(cursor);
                            return cursor;
                        }, SQLiteDatabase.OPEN_READONLY);
            }
        };

        helper.getManufacturer("3c:07:54:aa:bb:cc");
        helper.getManufacturer("00:00:00:aa:bb:cc");

        // One hit and one miss must each run exactly one query, and both cursors must be closed
        // afterwards.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void upArrowLeadsToMainActivity() {
        DeviceListActivity activity = launch("127.0.0.7");

        // A non-zero AND means the action bar's display options include the home-as-up flag.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The toolbar's up arrow navigates to this intent, made from the manifest's parent.
        Intent up = activity.getSupportParentActivityIntent();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
    }
}

/*
 * Looks up the maker of a network device in a prebuilt SQLite database, keyed by the first three
 * bytes of its MAC address. getManufacturer normalizes the address with getMACSubstr and queries
 * the manufacturer table. It returns a Manufacturer every time it completes, using a placeholder
 * when no row matches, and it stores the full input address on the result.
 */
package ma.yayalabs.whomwifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import ma.yayalabs.whomwifi.model.Manufacturer;

public class SQLiteHelper extends SQLiteAssetHelper {

    private static final String TABLE_MANUFACTURER = "manufacturer";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MAC = "mac";
    private static final String KEY_LOGO = "logo";

    /**
     * Order matters: getManufacturer reads cursor columns 0, 1 and 2 as id, name and logo.
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_NAME, KEY_LOGO};
    private static final String DATABASE_NAME = "manfacturers.db";
    private static final int DATABASE_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static String getMACSubstr(String mac) {
        String res = "";

        // Example: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", then "AABBCC". A null input or one
        // under 8 characters gives an empty key.
        if( mac != null && mac.length() >= 8 )
            res = mac.replace(":", "").substring(0, 6).toUpperCase();

        return res;
    }

    public Manufacturer getManufacturer(String mac) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_MANUFACTURER, COLUMNS, " mac = ?", new String[]{getMACSubstr(mac)}, null, null, null, null);

        Manufacturer manufacturer = new Manufacturer();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Only the first matching row is used, and the id is read as text and parsed to an
            // int.
            manufacturer.setId(Integer.parseInt(cursor.getString(0)));
            manufacturer.setName(cursor.getString(1));
            manufacturer.setLogo(cursor.getString(2));
        } else {
            manufacturer.setId(-1);
            manufacturer.setName("<UNKNOWN>");
            manufacturer.setLogo("user");
        }
        if (cursor != null) {
            cursor.close();
        }
        manufacturer.setMac(mac);
        Log.d("getManufacturer(" + mac + ")", manufacturer.toString());

        return manufacturer;
    }

}

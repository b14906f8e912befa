/*
 * Stores saved sites and numbered settings in a local SQLite file. Table main holds one row per
 * site (name, link, image resource id) and table setting holds id and value pairs seeded when the
 * file is first created. Each method opens the database through the helper and runs one statement
 * or query with bound parameters.
 */
package tool.video.allsocialmediaapps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class WebViewDbHelper extends SQLiteOpenHelper {

    public WebViewDbHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which discards all stored rows.
        super(context, "webview_dbs.db", null, 1);
    }

    /**
     * Reads columns by position 0, 1 and 2, so it depends on main keeping the order name, link,
     * img. An empty table leaves the cursor after the last row at once and returns an empty list.
     */
    public List<SiteItem> getAllSites() {
        List<SiteItem> sites = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from main", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            sites.add(new SiteItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            cursor.moveToNext();
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return sites;
    }

    public void updateSetting(int id, String value) {
        getWritableDatabase().execSQL("update setting set value = ? where id = ?", new Object[]{value, id});
    }

    public void deleteSite(String site) {
        getWritableDatabase().execSQL("delete from main where name = ?", new Object[]{site});
    }

    /**
     * No uniqueness is enforced: inserting an existing name adds a second row, and deleteSite
     * would then remove both.
     */
    public void insertSite(String site, String url, int drawable) {
        getWritableDatabase().execSQL("insert into main values(?,?,?)", new Object[]{site, url, drawable});
    }

    public Boolean hasSite(String name) {
        Cursor cursor = getReadableDatabase().rawQuery("select * from main where name = ?", new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        Boolean has;
        if (cursor.isAfterLast()) {
            has = false;
            try {
                cursor.close();
            } catch (Exception e) {
            }
        } else {
            has = true;
            try {
                cursor.close();
            } catch (Exception e2) {
            }
        }
        return has;
    }

    /**
     * Returns the first matching value, or an empty string when no row has that id.
     */
    public String getSettingValue(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("select value from setting where id = ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String value = "";
        if (cursor.isAfterLast()) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        } else {
            value = cursor.getString(0);
            try {
                cursor.close();
            } catch (Exception e2) {
            }
        }
        return value;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS main (name TEXT,link TEXT,img INTEGER);");
        db.execSQL("create table IF NOT EXISTS setting (id INTEGER,value TEXT);");
        // Ids are written as text, but the INTEGER column stores them as numbers, so queries
        // binding String.valueOf(id) still match. Row 0 starts as 'false'; rows 1 to 4 and 20
        // start as '0'.
        db.execSQL("insert into setting values ('0','false');");
        db.execSQL("insert into setting values ('1','0');");
        db.execSQL("insert into setting values ('2','0');");
        db.execSQL("insert into setting values ('3','0');");
        db.execSQL("insert into setting values ('4','0');");
        db.execSQL("insert into setting values ('20','0');");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table IF EXISTS main");
        db.execSQL("drop table IF EXISTS setting");
        onCreate(db);
    }
}

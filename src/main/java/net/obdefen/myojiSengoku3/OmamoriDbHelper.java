/*
 * Manages a single SQLite database, sqliteUser.db, that holds one history table. Callers get the
 * helper through getInstance and append rows with insertHistory. The table is created on first
 * open.
 */
package net.obdefen.myojiSengoku3;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OmamoriDbHelper extends SQLiteOpenHelper {
    /**
     * Shared process-wide copy. It is created lazily by getInstance and never cleared here.
     */
    public static OmamoriDbHelper instance;

    /**
     * Synchronized so that two threads cannot both see null and build separate helpers. The
     * application context is stored, so the helper does not hold the passed activity.
     */
    public static synchronized OmamoriDbHelper getInstance(androidx.fragment.app.FragmentActivity context) {
        if (instance == null) {
            instance = new OmamoriDbHelper(context.getApplicationContext(), "sqliteUser.db", null, 1);
        }
        return instance;
    }

    public OmamoriDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // omamoriHistory テーブル
        db.execSQL("CREATE TABLE IF NOT EXISTS omamoriHistory "
                + "(HISTORYID INTEGER NOT NULL UNIQUE PRIMARY KEY AUTOINCREMENT, "
                + "NAMAE TEXT, "
                + "OMAMORIID INTEGER, "
                + "PRODUCTID TEXT, "
                + "IMAGENAME TEXT, "
                + "CREATEDDATE INTEGER "
                + "); ");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the writable database and inserts one row inside its own transaction, which is marked
     * successful before it ends so the row is committed.
     */
    public final void insertHistory(String namae, int omamoriId, String productId, String imageName, long createdDate) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("NAMAE", namae);
        values.put("OMAMORIID", omamoriId);
        values.put("PRODUCTID", productId);
        values.put("IMAGENAME", imageName);
        values.put("CREATEDDATE", createdDate);
        db.insert("omamoriHistory", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}

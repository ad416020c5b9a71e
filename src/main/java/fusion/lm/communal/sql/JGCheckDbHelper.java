/*
 * Stores orders awaiting payment confirmation in an SQLite table keyed by the SDK's order id, with
 * each row paired with the game's order id. One helper is shared: getInstance(context) creates it,
 * or replaces it when handed a different application context, and getInstance() returns whatever
 * exists, which is null before the first call. addLog, getLogs and removeLog are synchronized on
 * the helper, so only one of them runs on it at a time.
 */
package fusion.lm.communal.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order-check log: orders whose payment is still to be confirmed with the backend.
 * getInstance(context) opens it (FusionCommonSdk does at application start); getInstance() then
 * returns the same helper.
 */
public class JGCheckDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jg_check.db";
    private static final String TABLE = "check_log";
    private static JGCheckDbHelper instance;
    private final Context appContext;

    private JGCheckDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    public static synchronized JGCheckDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing application contexts means a new helper is built only when the application
        // object differs. Later calls from any activity of the same app reuse the helper.
        if (instance == null || instance.appContext != appContext) {
            instance = new JGCheckDbHelper(appContext);
        }
        return instance;
    }

    public static synchronized JGCheckDbHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making naf_order_id the primary key keeps each SDK order in the table at most once.
        db.execSQL("CREATE TABLE " + TABLE + " (naf_order_id TEXT PRIMARY KEY, cp_order_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addLog(CheckListLog log) {
        ContentValues values = new ContentValues();
        values.put("naf_order_id", log.naf_orderId);
        values.put("cp_order_id", log.cp_orderId);
        // With CONFLICT_REPLACE, logging an order id that is already present replaces its row
        // instead of failing. The new row gets a new rowid, so that order moves to the end of
        // getLogs' order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<CheckListLog> getLogs() {
        List<CheckListLog> logs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"naf_order_id", "cp_order_id"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                logs.add(new CheckListLog(cursor.getString(0), cursor.getString(1)));
            }
        }
        return logs;
    }

    /**
     * Returns the number of rows removed: 1 when the order was logged, else 0.
     */
    public synchronized int removeLog(String nafOrderId) {
        return getWritableDatabase().delete(TABLE, "naf_order_id = ?", new String[]{nafOrderId});
    }
}

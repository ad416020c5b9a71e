package cn.lm.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lm.sdk.entry.Session;
import cn.lm.sdk.entry.UserInfo;
import cn.lm.sdk.util.FileUtil;

/**
 * The saved sessions, one per user name, the latest saved first. Saving a session also keeps its
 * user on file (FileUtil.getUserInfo), which autoLoadUser falls back to when no session is saved.
 */
public class UserDataBase extends SQLiteOpenHelper {
    private static final String DB_NAME = "lm_user.db";
    private static final String TABLE = "session";
    private static UserDataBase instance;
    private final Context appContext;

    private UserDataBase(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    /**
     * A new application (a new process) gets a new instance on its own database.
     */
    public static synchronized UserDataBase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new UserDataBase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (user_name TEXT PRIMARY KEY, session_id TEXT, password TEXT,"
                + " mobile TEXT, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized Session[] getAllSessions() {
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"session_id", "user_name", "password", "mobile"}, null, null, null, null,
                "saved_at DESC")) {
            Session[] sessions = new Session[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                Session session = new Session();
                session.sessionId = cursor.getString(0);
                session.userName = cursor.getString(1);
                session.password = cursor.getString(2);
                session.mobile = cursor.getString(3);
                sessions[i] = session;
            }
            return sessions;
        }
    }

    /**
     * Inserts the session, or replaces the one saved under the same user name.
     */
    public synchronized void update(Session session) {
        ContentValues values = new ContentValues();
        values.put("user_name", session.userName);
        values.put("session_id", session.sessionId);
        values.put("password", session.password);
        values.put("mobile", session.mobile);
        values.put("saved_at", System.nanoTime());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        FileUtil.saveUserInfo(appContext, new UserInfo(session.userName, session.password));
    }
}

/*
 * Stores two text files under Context.getFilesDir(): the raw init answer as given, and the user as
 * a small JSON object with user_name and password. Every read goes through read and every write
 * through write. Each write overwrites the whole file, and I/O failures are logged instead of
 * thrown, so callers see null on a failed read and nothing at all on a failed write.
 */
package cn.lm.sdk.util;

import android.content.Context;
import android.util.Log;

import cn.lm.sdk.entry.UserInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the last init answer and the last saved user on file, in the application's files folder.
 */
public class FileUtil {
    private static final String TAG = "lmsdk_FileUtil";
    private static final String INIT_DATA_FILE = "lm_init_data";
    private static final String USER_INFO_FILE = "lm_user_info";

    /**
     * The init answer saved by saveInitData, or null when there is none.
     */
    public static String getInitData(Context context) {
        return read(context, INIT_DATA_FILE);
    }

    public static void saveInitData(Context context, String initData) {
        write(context, INIT_DATA_FILE, initData);
    }

    /**
     * The user saved by saveUserInfo, or null when there is none.
     */
    public static UserInfo getUserInfo(Context context) {
        String text = read(context, USER_INFO_FILE);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Missing keys come back as empty strings from optString rather than failing.
            return new UserInfo(json.optString("user_name"), json.optString("password"));
        } catch (Exception e) {
            Log.e(TAG, "user info unreadable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Any failure while building the JSON, including a null userInfo, is logged and leaves the
     * earlier file untouched, because write is never reached.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("user_name", userInfo.getUserName());
            json.put("password", userInfo.getUserPassword());
            write(context, USER_INFO_FILE, json.toString());
        } catch (Exception e) {
            Log.e(TAG, "user info not saved: " + e.getMessage());
        }
    }

    private static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // No file means nothing was saved yet; callers get null, the same as on a read error.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at the time of the call.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            // A single read may return fewer bytes than asked for, so the loop repeats until the
            // buffer is full. If the stream ends early, only the bytes read so far are decoded.
            // For example, a 10-byte file read as 6 bytes and then 4 ends with off = 10.
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + name + ": " + e.getMessage());
            return null;
        }
    }

    private static void write(Context context, String name, String text) {
        // FileOutputStream truncates an existing file, so each write replaces the whole content.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + name + ": " + e.getMessage());
        }
    }
}

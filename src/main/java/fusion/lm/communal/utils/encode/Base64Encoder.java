/*
 * Turns bytes into standard Base64 text through one shared instance. NO_WRAP keeps the output on a
 * single line with no line breaks; for example, three bytes give four characters.
 */
package fusion.lm.communal.utils.encode;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
public class Base64Encoder {
    private static Base64Encoder instance;

    public static Base64Encoder getInstance() {
        if (instance == null) {
            synchronized (Base64Encoder.class) {
                if (instance == null) {
                    instance = new Base64Encoder();
                }
            }
        }
        return instance;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

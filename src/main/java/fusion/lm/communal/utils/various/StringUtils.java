package fusion.lm.communal.utils.various;

/**
 * String checks that do not need Android's TextUtils.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}

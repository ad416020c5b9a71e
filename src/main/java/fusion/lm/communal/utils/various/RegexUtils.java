package fusion.lm.communal.utils.various;

import java.util.regex.Pattern;

/**
 * Shape checks for parameters the SDK is handed.
 */
public class RegexUtils {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[\\w.-]+(:\\d+)?(/\\S*)?$", Pattern.CASE_INSENSITIVE);

    public static boolean isURL(CharSequence input) {
        return input != null && URL.matcher(input).matches();
    }
}

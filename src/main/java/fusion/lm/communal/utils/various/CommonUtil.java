package fusion.lm.communal.utils.various;

/**
 * Process-wide login flags.
 */
public class CommonUtil {
    private static boolean hasBeenAutoLogined;

    /** True once an auto login has succeeded in this process. */
    public static boolean isHasBeenAutoLogined() {
        return hasBeenAutoLogined;
    }

    public static void setHasBeenAutoLogined(boolean autoLogined) {
        hasBeenAutoLogined = autoLogined;
    }
}

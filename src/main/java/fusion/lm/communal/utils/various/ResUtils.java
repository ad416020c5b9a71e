/*
 * Finds resource ids by name and type in the application's own package through one shared
 * instance. init must run before any lookup, because getResId uses the stored context. init keeps
 * the application context, so no activity is held.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;

/**
 * Looks resources up by name in the application's package. init is given the application at
 * start (FusionCommonSdk.onApplicationCreate).
 */
public class ResUtils {
    private static ResUtils instance;
    private Context context;

    public static ResUtils getInstance() {
        if (instance == null) {
            synchronized (ResUtils.class) {
                if (instance == null) {
                    instance = new ResUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private int getResId(String name, String type) {
        // getIdentifier answers 0 when no resource with that name and type exists, so callers must
        // check for 0 before using the id. Before init, context is null and this throws a
        // NullPointerException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getDrawableResIDByName(String name) {
        return getResId(name, "drawable");
    }

    public int getIdResByName(String name) {
        return getResId(name, "id");
    }

    public int getLayoutResByName(String name) {
        return getResId(name, "layout");
    }
}

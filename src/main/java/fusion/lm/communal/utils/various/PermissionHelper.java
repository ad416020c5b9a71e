/*
 * Takes the results of runtime permission requests through one shared instance and only logs them,
 * one debug line per permission saying whether it was granted. Nothing is stored or acted on.
 */
package fusion.lm.communal.utils.various;

import android.content.pm.PackageManager;

/**
 * Receives the results of the SDK's runtime permission requests.
 */
public class PermissionHelper {
    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Bounding the loop by both arrays keeps it from indexing past either. For example, three
        // permissions with two results log two lines. Empty arrays, as from a cancelled request,
        // log nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            LmGameLogger.d("PermissionHelper", "request " + requestCode + " " + permissions[i] + " granted="
                    + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }
}

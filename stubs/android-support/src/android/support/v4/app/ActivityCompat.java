/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat: hands on to the platform's runtime
 * permission calls (Android 6.0 and later).
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat extends android.support.v4.content.ContextCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

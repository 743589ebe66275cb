/*
 * Stand-in for the support library's android.support.v4.content.ContextCompat: hands on to the platform's
 * Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * This needs API 23, unlike the support library's version, which also works on older
     * platforms.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

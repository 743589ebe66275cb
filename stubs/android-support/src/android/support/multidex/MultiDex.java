/*
 * Stand-in for the Android support library's android.support.multidex.MultiDex, which Google's repository serves and
 * this machine cannot reach. On Android 5.0 and later (ART) the platform loads every dex file itself, so install()
 * has nothing to do, as in the real library.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}

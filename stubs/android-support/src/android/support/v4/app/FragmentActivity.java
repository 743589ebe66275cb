/*
 * Stand-in for the support library's android.support.v4.app.FragmentActivity: the platform's Activity and its
 * FragmentManager do the work.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}

/*
 * Stand-in for the support library's android.support.v4.app.Fragment: the platform's Fragment does the work.
 */
package android.support.v4.app;

/**
 * This one is an android.app.Fragment, unlike the support library's Fragment, which is a separate
 * class.
 */
public class Fragment extends android.app.Fragment {
}

/*
 * Stand-in for the support library's android.support.v7.app.AlertDialog: the platform's AlertDialog does the work.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /**
     * create() here returns a platform AlertDialog, whereas the support Builder's create() returns
     * the support AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}

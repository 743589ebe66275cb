package com.tortenix.cr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Toolbar;

import com.tortenix.cr.ui.activity.InputActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Helpers for the screens' own widgets: the toolbar's save menu, the pickers' and action sheets' dialogs, and
 * InputActivity, which the profile screens open for text fields.
 */
public abstract class ScreenTest extends CloudTest {

    protected static void menuAction(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.item_action, 0);
        // Idles the main looper so work posted by the action finishes before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the latest picker dialog to the given positions, then confirms. */
    protected static void pickWheels(int... positions) {
        ViewGroup row = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Only NumberPicker children use up a position, in child order. Fewer positions than
        // wheels throws, and extra positions are ignored.
        for (int i = 0, wheel = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) row.getChildAt(i)).setValue(positions[wheel++]);
            }
        }
        confirmDialog();
    }

    /** Confirms the latest dialog. */
    protected static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the latest list dialog (an ActionSheet). */
    protected static void pickItem(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks gender (item genderIndex of the action sheet), birthday, height and weight as the pickers offer them. */
    protected static void pickProfile(Activity activity, int genderIndex) {
        click(activity, R.id.rl_gender);
        pickItem(genderIndex);
        // These dialogs are confirmed untouched, so the pickers' starting values are kept.
        for (int row : new int[]{R.id.rl_birthday, R.id.rl_height, R.id.rl_weight}) {
            click(activity, row);
            confirmDialog();
        }
    }

    /** Taps a row that opens InputActivity, types the text there, saves, and hands the result back. */
    protected static void input(Activity from, int rowId, String text) throws Exception {
        click(from, rowId);
        // This call takes the intent off the queue. The same intent builds InputActivity and
        // routes the result back.
        Intent intent = shadowOf(from).getNextStartedActivity();
        InputActivity input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        type(input, R.id.et_input, text);
        menuAction(input);
        // The result is matched to the request by this intent, so the calling screen receives it
        // as an activity result.
        shadowOf(from).receiveResult(intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }
}

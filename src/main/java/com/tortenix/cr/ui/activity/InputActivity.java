/*
 * Collects one line or a larger block of text for a caller and returns it as an activity result.
 * The caller's bundle gives the title, starting text, input type and big flag. initViewsAndEvents
 * uses the flag to show one of two layouts, fill that field and set its input type. Choosing the
 * save menu item calls save, which returns the visible field's text under KEY_INPUT with RESULT_OK
 * and finishes.
 */
package com.tortenix.cr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

public class InputActivity extends BaseActivity {

    /**
     * Extra keys shared with callers: the first four go in the starting bundle, and KEY_INPUT
     * comes back in the result intent.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_VALUE_TEXT = "value_text";
    public static final String KEY_INPUT_TYPE = "input_type";
    public static final String KEY_BIG = "big";
    public static final String KEY_INPUT = "input";
    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.et_big)
    EditText etBig;
    @Bind(R.id.ll_small)
    LinearLayout llSmall;
    @Bind(R.id.ll_big)
    LinearLayout llBig;
    private String title;
    private String valueText;
    private int inputType;
    private boolean isBig = false;

    @OnClick(R.id.ibtn_clear)
    void clearText() {
        etInput.setText("");
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString(KEY_TITLE);
        valueText = extras.getString(KEY_VALUE_TEXT);
        // A missing key gives 0 for the type and false for the flag, so a caller can omit both to
        // get the small field with its layout input type.
        inputType = extras.getInt(KEY_INPUT_TYPE);
        isBig = extras.getBoolean(KEY_BIG);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_input;
    }

    @Override
    protected void initViewsAndEvents() {

        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_save);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean handled = false;
                    // Only the save item is consumed; any other item returns false.
                    if (item.getItemId() == R.id.item_action) {
                        save();
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        if (isBig) {
            llSmall.setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        if (!StringUtils.isEmpty(valueText)) {
            if (!isBig) {
                etInput.setText(valueText);
            } else {
                etBig.setText(valueText);
            }
        }
        // 0 means no type was sent, so the field keeps the input type from the layout.
        if (inputType != 0) {
            if (!isBig) {
                etInput.setInputType(inputType);
            } else {
                etBig.setInputType(inputType);
            }
        }
    }

    public void save() {
        String input;
        if (isBig) {
            input = etBig.getText().toString();
        } else {
            input = etInput.getText().toString();
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_INPUT, input);
        setResult(RESULT_OK, intent);
        finish();
    }
}

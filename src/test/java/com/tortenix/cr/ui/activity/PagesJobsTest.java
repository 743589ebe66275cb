/*
 * Checks the screens that load bundled assets or return input. HelpActivity pages from help1 to
 * help8 in its WebView and hides its next button on the last page. NounActivity loads the page and
 * title for the term passed in KEY_NOUN. InputActivity edits a prefilled value and returns it.
 * loaded reads the URL last loaded into the web_info WebView through its Robolectric shadow.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortenix.cr.R;
import com.tortenix.cr.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

/**
 * HelpActivity's eight pages, NounActivity's term pages, and InputActivity.
 */
public class PagesJobsTest extends ScreenTest {

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_info)).getLastLoadedUrl();
    }

    @Test
    public void helpPagesAndTermPagesShowTheirAssets() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("file:///android_asset/html/help/help1.html", loaded(help));
        // Each next tap must load the following page. Reading '<' as the first byte checks that
        // the asset is packaged and starts like HTML, which the recorded URL alone cannot show.
        for (int page = 2; page <= 8; page++) {
            click(help, R.id.btn_next);
            assertEquals("file:///android_asset/html/help/help" + page + ".html", loaded(help));
            try (InputStream in = help.getAssets().open("html/help/help" + page + ".html")) {
                assertEquals('<', in.read());
            }
        }
        assertEquals(View.GONE, help.findViewById(R.id.btn_next).getVisibility());

        Intent term = new Intent(app, NounActivity.class).putExtra(NounActivity.KEY_NOUN, "spo2");
        NounActivity noun = Robolectric.buildActivity(NounActivity.class, term).setup().get();
        assertEquals("file:///android_asset/html/spo2.html", loaded(noun));
        assertEquals("血氧饱和度", ((TextView) noun.findViewById(R.id.tv_title)).getText().toString());
        // Opening the asset throws, failing the test, if html/spo2.html is not packaged.
        noun.getAssets().open("html/spo2.html").close();
    }

    @Test
    public void inputReturnsTheTypedTextAndClears() {
        Intent ask = new Intent(app, InputActivity.class).putExtra("title", "邮箱").putExtra("value_text", "old@x.cn");
        InputActivity input = Robolectric.buildActivity(InputActivity.class, ask).setup().get();
        EditText field = (EditText) input.findViewById(R.id.et_input);
        assertEquals("old@x.cn", field.getText().toString());
        click(input, R.id.ibtn_clear);
        assertEquals("", field.getText().toString());
        type(input, R.id.et_input, "li@x.cn");
        // The menu action must finish with RESULT_OK and the typed text under the input extra.
        menuAction(input);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("li@x.cn", shadowOf(input).getResultIntent().getStringExtra("input"));
    }
}

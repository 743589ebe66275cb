/*
 * Shows an explanatory HTML page for one term. showNoun starts the activity with the term stored
 * under KEY_NOUN, getBundleExtras reads it back, and initViewsAndEvents loads the matching page
 * into the web view. The title comes from two string arrays that pair each term with its display
 * name.
 */
package com.tortenix.cr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NounActivity extends BaseActivity {

    @Bind(R.id.web_info)
    WebView webInfo;

    public static final String KEY_NOUN = "key_noun";

    private String noun;

    public List<String> nounList;
    public List<String> htmlList;


    public static void showNoun(Context context, String noun) {
        Intent intent = new Intent(context, NounActivity.class);
        intent.putExtra(KEY_NOUN, noun);
        context.startActivity(intent);
    }

    private void initContent(String nounName) {
        // The arrays are read as parallel: index i of noun_items maps to index i of
        // noun_name_items, so both must list terms in the same order and noun_name_items must be
        // at least as long.
        String[] nounItems = getResources().getStringArray(R.array.noun_items);
        String[] nounNameItems = getResources().getStringArray(R.array.noun_name_items);

        Map<String, String> nounMap = new HashMap<>();
        for (int i = 0; i < nounItems.length; i++) {
            nounMap.put(nounItems[i], nounNameItems[i]);
        }

        // For a term absent from noun_items the map returns null, and the concatenation makes the
        // title read "null".
        setActionBarTitle("" + nounMap.get(nounName));

        // The page file name is the term itself plus .html, inside the app's html asset folder.
        webInfo.loadUrl("file:///android_asset/html/" + nounName + ".html");
    }

    @OnClick(R.id.tv_about_more)
    void showMore() {
        Uri uri = Uri.parse("http://www.vendor.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @OnClick(R.id.tv_disclaimer)
    void disclaimer() {

    }

    @OnClick(R.id.btn_dismiss)
    void dismiss() {
        this.finish();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        noun = getIntent().getExtras().getString(KEY_NOUN);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_noun;
    }

    @Override
    protected void initViewsAndEvents() {
        webInfo.setBackgroundColor(0);
        initContent(noun);
    }
}

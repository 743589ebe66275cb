/*
 * Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFPageAdapter: one view per page of the document, drawn by the
 * MuPDFCore stand-in.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int width = Math.max(parent.getWidth(), 1);
        // Every page is given an A4 shape, width×297/210 (1000 wide gives 1414), not the page's
        // own size, which MuPDF's adapter reads from the core.
        page.setImageBitmap(core.drawPage(position, width, width * 297 / 210));
        page.setContentDescription("第" + (position + 1) + "页");
        return page;
    }
}

/*
 * Looks up ten views by id in a row layout, stores them in the fields of a LocaltemViewHolder, and
 * clears those fields again on unbind. bind has to run against the inflated row before showData
 * touches any field, and unbind undoes it field for field.
 */
package com.tortenix.cr.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.tortenix.cr.R;

public class LocaltemViewHolder$$ViewBinder<T extends LocaltemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_st, "field 'iv_st'");
        target.iv_st = finder.castView(view, R.id.iv_st, "field 'iv_st'");
        view = finder.findRequiredView(source, R.id.tv_collect_time, "field 'tvCollectTime'");
        target.tvCollectTime = finder.castView(view, R.id.tv_collect_time, "field 'tvCollectTime'");
        view = finder.findRequiredView(source, R.id.tv_sumtime, "field 'tv_sumtime'");
        target.tv_sumtime = finder.castView(view, R.id.tv_sumtime, "field 'tv_sumtime'");
        view = finder.findRequiredView(source, R.id.iv_tag, "field 'iv_tag'");
        // iv_tag is declared as a plain View, so the found view is stored without a cast.
        target.iv_tag = view;
        view = finder.findRequiredView(source, R.id.wave_view, "field 'wave_view'");
        target.wave_view = finder.castView(view, R.id.wave_view, "field 'wave_view'");
        view = finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'");
        target.itemLeft = finder.castView(view, R.id.item_left, "field 'itemLeft'");
        view = finder.findRequiredView(source, R.id.item_right, "field 'itemRight'");
        target.itemRight = finder.castView(view, R.id.item_right, "field 'itemRight'");
        view = finder.findRequiredView(source, R.id.ll_download, "field 'lldownload'");
        target.lldownload = finder.castView(view, R.id.ll_download, "field 'lldownload'");
        view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
        target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
        view = finder.findRequiredView(source, R.id.rl_analysis, "field 'rl_analysis'");
        target.rl_analysis = finder.castView(view, R.id.rl_analysis, "field 'rl_analysis'");
    }

    @Override
    public void unbind(T target) {
        target.iv_st = null;
        target.tvCollectTime = null;
        target.tv_sumtime = null;
        target.iv_tag = null;
        target.wave_view = null;
        target.itemLeft = null;
        target.itemRight = null;
        target.lldownload = null;
        target.llDelete = null;
        target.rl_analysis = null;
    }
}

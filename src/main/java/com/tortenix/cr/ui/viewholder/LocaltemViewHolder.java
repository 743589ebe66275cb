/*
 * Binds one recorded ECG run to a list row. createView inflates the row layout and binds its
 * views. showData then fills the views from an EcgRunData and chooses which of the upload wave,
 * the tag view or the analysis area is visible. Clicks on the delete, download and analysis areas
 * go to the OnLocalItemListener passed to the constructor, along with the row position and item.
 * createView must run before showData, because showData writes to the bound fields.
 */
package com.tortenix.cr.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.DensityUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.widget.WaveView;


public class LocaltemViewHolder extends ViewHolderBase<EcgRunData> {

    @Bind(R.id.tv_collect_time)
    TextView tvCollectTime;
    @Bind(R.id.ll_download)
    LinearLayout lldownload;
    @Bind(R.id.ll_delete)
    LinearLayout llDelete;
    @Bind(R.id.iv_st)
    ImageView iv_st;
    @Bind(R.id.tv_sumtime)
    TextView tv_sumtime;
    @Bind(R.id.iv_tag)
    View iv_tag;
    @Bind(R.id.wave_view)
    WaveView wave_view;
    @Bind(R.id.item_left)
    FrameLayout itemLeft;
    @Bind(R.id.item_right)
    LinearLayout itemRight;
    @Bind(R.id.rl_analysis)
    RelativeLayout rl_analysis;
    /**
     * Every click dereferences this listener, so it must be set when the holder is built.
     */
    private OnLocalItemListener listener;

    public LocaltemViewHolder(OnLocalItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_cloud, null);
        ButterKnife.bind(this, view);
        // Fixes the right-hand panel at 120 dp wide and full height, with a 5 dp top margin and no
        // bottom margin, converted to pixels for the current density.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(EcgCRApplication.context(), 120.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.setMargins(0, DensityUtils.dip2px(EcgCRApplication.context(), 5.0f), 0, DensityUtils.dip2px(EcgCRApplication.context(), 0.0f));
        itemRight.setLayoutParams(lp2);
        return view;
    }

    @Override
    public void showData(final int position, final EcgRunData itemData) {
        // Only sport types 3, 7 and 9 change the icon; any other value leaves the image the row
        // already had.
        switch (itemData.getSportType()) {
            case 3:
                iv_st.setImageResource(R.mipmap.icon_main_run);
                break;
            case 7:
                iv_st.setImageResource(R.mipmap.icon_main_walk);
                break;
            case 9:
                iv_st.setImageResource(R.mipmap.icon_main_custody);
                break;
        }

        if (itemData.getCollectTime() != null) {
            tvCollectTime.setText(DateUtils.convert2DateString(itemData.getCollectTime()));
        } else {
            // Clearing the text keeps a reused row from showing another item's time.
            tvCollectTime.setText("");
        }
        // A missing status is set to 0 on the item itself, so the integer comparisons below never
        // unbox null.
        if (itemData.getStatus() == null) {
            itemData.setStatus(0);
        }
        // The branches are checked in order, so status values take precedence over the upload task
        // lookup. For example, status 3 shows the analysis area even while a task exists for its
        // ossKey. Status 1 with upload status 2 shows a full wave at 100.
        if (itemData.getStatus() == 1 && itemData.getUploadStatus() != null && itemData.getUploadStatus() == 2) {
            wave_view.setProgress(100);
            wave_view.setVisibility(View.VISIBLE);
            iv_tag.setVisibility(View.GONE);
            rl_analysis.setVisibility(View.GONE);
        } else if (itemData.getStatus() == 2) {
            wave_view.setVisibility(View.GONE);
            iv_tag.setVisibility(View.VISIBLE);
            rl_analysis.setVisibility(View.GONE);
        }  else  if(itemData.getStatus() == 3){
            wave_view.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);
            rl_analysis.setVisibility(View.VISIBLE);
        }else if (UploadService.getUploadTasksMap() != null && UploadService.getUploadTasksMap().keySet().contains(itemData.getOssKey())) {
            if (itemData.getProgress() != null) {
                wave_view.setProgress(itemData.getProgress());
            }
            wave_view.setVisibility(View.VISIBLE);
            iv_tag.setVisibility(View.GONE);
            rl_analysis.setVisibility(View.GONE);
        } else {
            wave_view.setVisibility(View.GONE);
            iv_tag.setVisibility(View.GONE);
            rl_analysis.setVisibility(View.VISIBLE);
        }
        tv_sumtime.setText(DateUtils.getDateFormat4(itemData.getLength()));

        //删除监听
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocalItemDelete(position, itemData);
            }
        });

        //下载监听
        lldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocalItemDownload(position, itemData);
            }
        });

        //查询分析结果
        rl_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocaclItemAnysis(position, itemData);
            }
        });
    }

    public interface OnLocalItemListener {
        void onLocaclItemAnysis(int position, EcgRunData itemData);

        void onLocalItemDelete(int position, EcgRunData itemData);

        void onLocalItemDownload(int position, EcgRunData itemData);
    }
}

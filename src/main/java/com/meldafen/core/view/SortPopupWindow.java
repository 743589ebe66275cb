/*
 * Uses the same popup mechanism as MorePopupWindow, but the size and rows depend on which of two
 * sort-menu layouts is passed. Both layouts share the year-month-day and all-files rows, and only
 * pop_sort adds tag and remark rows. Each row click reports its index 0–3 to the listener and then
 * dismisses the popup. show aligns the popup to the screen's right edge below the anchor, and hide
 * discards it so later show calls do nothing.
 */
package com.meldafen.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meldafen.core.R;
import com.meldafen.core.utils.DensityUtils;

public class SortPopupWindow implements View.OnClickListener {
	private Context context;
	private PopupWindow pop;
	private OnSortPopupWindowItemSelectedListener listener;

	public SortPopupWindow(final Context context, int layoutId,
                         OnSortPopupWindowItemSelectedListener listener) {
		this.context = context;
		this.listener = listener;
		init(layoutId);
	}

	private void init(int layoutId) {
		View layouSort = LayoutInflater.from(context).inflate(layoutId, null);
		
		// Only pop_sort and pop_sort_small are handled; any other layoutId leaves pop null, so the
		// setFocusable call below throws NullPointerException.
		if(layoutId == R.layout.pop_sort){
			pop = new PopupWindow(layouSort, DensityUtils.dip2px(context, 165),
					DensityUtils.dip2px(context, 220));
			
			layouSort.findViewById(R.id.ll_tag).setOnClickListener(this);
			layouSort.findViewById(R.id.ll_remark).setOnClickListener(this);
			
		} else if(layoutId == R.layout.pop_sort_small){			
			// The small variant registers no tag or remark listeners, so it only ever reports 0 or
			// 1.
			pop = new PopupWindow(layouSort, DensityUtils.dip2px(context, 140),
					DensityUtils.dip2px(context, 100));
		}
		
		

		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// These two ids must exist in both layouts, because they are looked up whichever layout
		// was inflated.
		layouSort.findViewById(R.id.ll_year_motn_day).setOnClickListener(this);
		layouSort.findViewById(R.id.ll_all_file).setOnClickListener(this);

	}

	/**
	 * 显示
	 */
	public void show(View parent) {
		if (pop != null) {
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int xpos = manager.getDefaultDisplay().getWidth() - pop.getWidth();
			// The x offset of screen width minus popup width aligns the popup's right edge with
			// the screen when the anchor sits at x 0. For example, a 1080 px screen and 165 dp at
			// density 3 (495 px) give an offset of 585 px; the y offset lifts the popup 10 dp.
			pop.showAsDropDown(parent, xpos, -DensityUtils.dip2px(context, 10));
		}
	}
	/**
	 * 隐藏
	 */
	public void hide() {
		if(pop != null){ 
			pop.dismiss();
			pop = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_year_motn_day) {  //按年-月-日排序
			listener.onSortPopupWindowItemSelected(0);
		} else if (id == R.id.ll_all_file) { //所有文件
			listener.onSortPopupWindowItemSelected(1);
		} else if (id == R.id.ll_tag) { //标签
			listener.onSortPopupWindowItemSelected(2);
		} else if (id == R.id.ll_remark) { //备注
			listener.onSortPopupWindowItemSelected(3);
		}
		// Dismisses but keeps pop, so show can reopen it; hide instead discards it for good.
		pop.dismiss();
	}

	public interface OnSortPopupWindowItemSelectedListener {
		public void onSortPopupWindowItemSelected(int item);
	}

}

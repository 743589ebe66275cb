/*
 * Builds an Android PopupWindow from a caller-supplied layout as a 165×250 dp menu with four
 * clickable rows. The constructor builds the popup at once. show drops it below an anchor view,
 * aligned toward the screen's right edge, and each row click reports a fixed index 0–3 to the
 * listener and dismisses the popup. hide dismisses and discards the popup, after which show does
 * nothing.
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

public class MorePopupWindow implements View.OnClickListener {
	private Context context;
	private PopupWindow pop;
	private OnSortPopupWindowItemSelectedListener listener;

	public MorePopupWindow(final Context context, int layoutId,
                         OnSortPopupWindowItemSelectedListener listener) {
		this.context = context;
		this.listener = listener;
		init(layoutId);
	}

	private void init(int layoutId) {
		View layouSort = LayoutInflater.from(context).inflate(layoutId, null);
		
		
		pop = new PopupWindow(layouSort, DensityUtils.dip2px(context, 165),
				DensityUtils.dip2px(context, 250));
		
		// The layout must contain all four of these ids; otherwise findViewById returns null and
		// registering the listener throws.
		layouSort.findViewById(R.id.ll_device).setOnClickListener(this);
		layouSort.findViewById(R.id.ll_setReporttime).setOnClickListener(this);
		layouSort.findViewById(R.id.ll_setXYtime).setOnClickListener(this);

		pop.setFocusable(true);
		// A non-null background is what lets the focusable popup be dismissed by an outside touch
		// or the back key.
		pop.setBackgroundDrawable(new BitmapDrawable(null, ""));
		layouSort.findViewById(R.id.ll_warning).setOnClickListener(this);

	}

	/**
	 * 显示
	 */
	public void show(View parent) {
		if (pop != null) {
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Using screen width minus popup width as the x offset puts the popup's right edge at
			// the screen's right edge when the anchor starts at x 0. The y offset pulls the popup
			// 10 dp up over the anchor.
			int xpos = manager.getDefaultDisplay().getWidth() - pop.getWidth();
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
		// The codes follow this chain, not the registration order: device 0, XY time 1, report
		// time 2, warning 3.
		int id = v.getId();
		if (id == R.id.ll_device) {
			listener.onSortPopupWindowItemSelected(0);
		} else if (id == R.id.ll_setXYtime) {
			listener.onSortPopupWindowItemSelected(1);
		} else if (id == R.id.ll_setReporttime) {
			listener.onSortPopupWindowItemSelected(2);
		} else if (id == R.id.ll_warning) {
			listener.onSortPopupWindowItemSelected(3);
		}
		// Dismisses without clearing pop, unlike hide, so show can reopen the same popup. It runs
		// for any clicked view, even one whose id matched no branch.
		pop.dismiss();
	}

	public interface OnSortPopupWindowItemSelectedListener {
		public void onSortPopupWindowItemSelected(int item);
	}

}

/*
 * Shows a list of grade items, each row holding a toggle, a name and a grade label, and reports to
 * a listener when the user checks a row. The constructor takes an initial grade value, and getView
 * forces the item with that grade to checked. This lasts until the user toggles any row; after
 * that, only each item's own checked flag drives its toggle. Recycled rows reuse their child views
 * through a ViewHolder kept in the view tag. A new click listener is attached on every bind so it
 * refers to the current position and item. setOnBreathGradeListener needs to be called before a
 * row can be checked, because the click handler calls the listener directly.
 */
package com.tortenix.cr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tortenix.cr.R;
import com.tortenix.cr.model.bean.BreathGrade;

import java.util.List;

public class BreathGradeAdapter extends BaseAdapter {
    /**
     * Shared by every row, so one user toggle on any row stops the forcing for all later getView
     * calls.
     */
    private int selectV = -1;

    public BreathGradeAdapter(int v, List<BreathGrade> breathGradeList, Context context) {
        this.selectV = v;
        this.breathGradeList = breathGradeList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private LayoutInflater mInflater;
    List<BreathGrade> breathGradeList;


    /**
     * 用给定条目替换Adapter中的条目
     */
    public void addAll(List<BreathGrade> data) {
        // Clears and refills the list given to the constructor in place, so any other holder of
        // that same list sees the new entries.
        breathGradeList.clear();
        breathGradeList.addAll(data);
    }

    @Override
    public int getCount() {
        return breathGradeList.size();
    }

    @Override
    public Object getItem(int position) {
        return breathGradeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when entries are replaced or
        // reordered.
        return position;
    }

    private Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row takes them
        // from the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_breathg, null);
            holder = new ViewHolder();
            holder.tg_checked = (ToggleButton) convertView.findViewById(R.id.tg_checked);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tx_grade = (TextView) convertView.findViewById(R.id.tx_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BreathGrade b_grade = breathGradeList.get(position);
        // Sets the model flag rather than only the view, so the item stays checked after selectV
        // is cleared. For example, with selectV 3 the item whose grade is 3 is checked the first
        // time it is drawn.
        if (b_grade.getGrade() == selectV) {
            b_grade.setChecked(true);
        }
        // setChecked from code does not fire the click listener, so restoring a recycled row's
        // state never reports a selection.
        holder.tg_checked.setChecked(b_grade.isChecked());
        holder.tv_name.setText(b_grade.getName());
        holder.tx_grade.setText(getGradeText(b_grade.getGrade()));

        final ViewHolder finalHolder = holder;
        holder.tg_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户选择导致的状态变化，才会触发回调
                if (finalHolder.tg_checked.isChecked() != b_grade.isChecked()) {
                    b_grade.setChecked(finalHolder.tg_checked.isChecked());
                    selectV = -1;//用户已选择，不再强制勾选初始等级
                    // Only a change to checked is reported; unchecking just updates the item.
                    if (finalHolder.tg_checked.isChecked()) {
                        onBreathGradeListener.onBreathGradeChecked(position, b_grade);
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Maps grade codes 0 to 8 to labels, for example 6 gives "5-6级". Any other code, such as -1 or
     * 9, falls back to "0级", the same label as code 0.
     */
    String getGradeText(int grade) {
        switch (grade) {
            case 0:
                return "0级";
            case 1:
                return "0.5级";
            case 2:
                return "1级";
            case 3:
                return "2级";
            case 4:
                return "3级";
            case 5:
                return "4级";
            case 6:
                return "5-6级";
            case 7:
                return "7-9级";
            case 8:
                return "10级";
        }
        return "0级";
    }

    public interface OnBreathGradeListener {
        public void onBreathGradeChecked(int position, BreathGrade breathGrade);

    }

    private OnBreathGradeListener onBreathGradeListener;

    public void setOnBreathGradeListener(OnBreathGradeListener onBreathGradeListener) {
        this.onBreathGradeListener = onBreathGradeListener;
    }

    static class ViewHolder {
        ToggleButton tg_checked;
        TextView tv_name;
        TextView tx_grade;

    }


}

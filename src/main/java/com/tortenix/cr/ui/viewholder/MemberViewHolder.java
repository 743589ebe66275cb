/*
 * Shows one Member in a list row: createView inflates the row and binds its views, then showData
 * marks whether the member is the current patient and fills in name and gender.
 */
package com.tortenix.cr.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.model.gbean.Member;

public class MemberViewHolder extends ViewHolderBase<Member> {
    @Bind(R.id.iv_member_avatar)
    ImageView ivMemberAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_gender)
    TextView tvGender;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_member, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showData(final int position, final Member itemData) {
        // The current patient id is read from shared preferences on every bind and parsed to an
        // int before it is compared with the member's fid.
        String patientId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", "");
        if (itemData.getFid() == StringUtils.toInt(patientId)) {
            ivMemberAvatar.setImageResource(R.mipmap.icon_current_member);
        } else {
            ivMemberAvatar.setImageResource(R.mipmap.icon_member_avatar);
        }

        // An empty name clears the text, so a reused row drops the previous name.
        if (!StringUtils.isEmpty(itemData.getName())) {
            tvName.setText(itemData.getName());
        } else {
            tvName.setText("");
        }

        // Gender 1 shows the male label and 2 the female label; other values leave the text
        // unchanged.
        if (itemData.getGender() == 1) {
            tvGender.setText("男");
        } else if (itemData.getGender() == 2) {
            tvGender.setText("女");
        }
    }
}

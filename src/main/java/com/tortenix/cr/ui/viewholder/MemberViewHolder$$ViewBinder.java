/*
 * Looks up the avatar, name and gender views of a member row by id and stores them in a
 * MemberViewHolder's fields; unbind clears the same three fields.
 */
package com.tortenix.cr.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.tortenix.cr.R;

public class MemberViewHolder$$ViewBinder<T extends MemberViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, and
        // castView casts to the field's declared type.
        view = finder.findRequiredView(source, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
        target.ivMemberAvatar = finder.castView(view, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
        target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    }

    @Override
    public void unbind(T target) {
        target.ivMemberAvatar = null;
        target.tvName = null;
        target.tvGender = null;
    }
}

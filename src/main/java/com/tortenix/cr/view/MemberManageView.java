/*
 * Callbacks for a member-management screen that shows a list of Member objects, with messages and
 * a loading indicator.
 */
package com.tortenix.cr.view;

import com.tortenix.cr.model.gbean.Member;

import java.util.List;

public interface MemberManageView {
    void initializeViews();
    void update(List<Member> mf);
    void showMessage(String message);
    void loading(String message);
    void dismissLoading();
}

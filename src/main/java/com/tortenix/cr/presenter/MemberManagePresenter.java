/*
 * Presenter contract for member management: initial load, refresh and teardown.
 */
package com.tortenix.cr.presenter;

public interface MemberManagePresenter {

    void initialized();

    void update();

    void onDestory();

}

/*
 * Loads the family member list for the member-management view. update shows a loading indicator
 * and fetches the list through the interactor. Its subscriber then dismisses the indicator and
 * either passes the list to the view or shows a network error.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.interactor.MemberManageInteractor;
import com.tortenix.cr.interactor.impl.MemberManageInteractorImpl;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.presenter.MemberManagePresenter;
import com.tortenix.cr.view.MemberManageView;

import java.util.List;

import rx.Subscriber;

public class MemberManagePresenterImpl implements MemberManagePresenter{
	private MemberManageInteractor memberManageInteractor;
	private MemberManageView memberManageView;
	private Subscriber<List<Member>> subscriber;
	
	public MemberManagePresenterImpl(MemberManageView memberManageView){
		this.memberManageView = memberManageView;
		memberManageInteractor = new MemberManageInteractorImpl();
		
	}
	
	@Override
	public void initialized() {
		memberManageView.initializeViews();
	}

	@Override
	public void update() {
		memberManageView.loading("加载中");
		// Each update makes a new subscriber and overwrites the field, so onDestory cancels only
		// the most recent request.
		subscriber = getSubscriber();
		memberManageInteractor.fetchFamilyMemberList(subscriber);
	}


	@Override
	public void onDestory() {
		if (subscriber != null && !subscriber.isUnsubscribed()) {
			subscriber.unsubscribe();
		}		
	}
	
	private Subscriber<List<Member>> getSubscriber(){
		return new Subscriber<List<Member>>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				memberManageView.dismissLoading();
				memberManageView.showMessage("网络异常，加载错误");
			}

			@Override
			public void onNext(List<Member> memberList) {
				// The list is logged and handed to the view as received.
				WLoger.debug("member size:"+memberList.size());
				memberManageView.dismissLoading();
				memberManageView.update(memberList);
			}
		};
	}

}

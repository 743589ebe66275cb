/*
 * Drives the local ECG run record list: it loads records, shows them with a header count,
 * downloads reports and deletes records. The load methods show a loading state and store a fresh
 * list subscriber in a shared field; the all, remark and date loads pass it to the interactor, and
 * onDestroy unsubscribes whichever was stored last. Report and delete requests use their own
 * subscribers that are not stored, so destroy does not cancel them. Each finishing callback hides
 * the loading state, except the PDF step's success path, which leaves that to the chained
 * download.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.interactor.LocalInteractor;
import com.tortenix.cr.interactor.impl.LocalInteractorImpl;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.model.response.GetPdfNewResponse;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.presenter.RecordListPresenter;
import com.tortenix.cr.view.LocalListView;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

public class LocalPresenterImpl implements RecordListPresenter<EcgRunData> {


    private LocalListView localListView;

    private LocalInteractor localInteractor;

    public LocalPresenterImpl(LocalListView localListView) {
        this.localListView = localListView;
        localInteractor = new LocalInteractorImpl();
    }

    /**
     * The latest list subscriber; each load call replaces it, so only the newest one is cancelled
     * in onDestroy.
     */
    private Subscriber<List<EcgRunData>> subscriber;

    @Override
    public void initialized() {
        localListView.initializeViews();
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        updateBySortAll();
    }

    /**
     * 获取所有的记录
     */
    @Override
    public void updateBySortAll() {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        localInteractor.fetchLocalAll(subscriber);
    }


    /**
     * 获取所有的标记记录
     */
    @Override
    public void updateBySortTagged() {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
    }

    /**
     * 根据心情获取对应的记录
     *
     * @param sort
     */
    @Override
    public void updateBySortRemark(String sort) {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        localInteractor.fetchLocalRemark(sort, subscriber);
    }

    /**
     * 根据时间筛选获取对应的记录
     *
     * @param date
     */
    @Override
    public void updateBySort(Date date) {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        localInteractor.fetchLocalDate(date, subscriber);
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    @Override
    public void fetchReport(EcgRunData ecgRunData) {
        localListView.showLoading("加载中");
        // A record whose sport type is SPORT_TYPE_CUSTODY and that has no file path needs the
        // server to prepare its PDF first, and the download is then chained from that response.
        // Example: sport type SPORT_TYPE_CUSTODY with an empty path goes through fetchPdfNew; any
        // other combination downloads straight away.
        if (ecgRunData.getSportType() == Constant.SPORT_TYPE_CUSTODY && StringUtils.isEmpty(ecgRunData.getFilePath())) {
            localInteractor.fetchPdfNew(ecgRunData, getPDFnewSubscriber(ecgRunData));
            return;
        }
        localInteractor.fetchReport(ecgRunData, getDownloadLocalSubscriber());
    }


    /**
     * Built per request and capturing the record, so a successful PDF preparation can go on to
     * download that same record.
     */
    private Subscriber<GetPdfNewResponse> getPDFnewSubscriber(final EcgRunData ecgRunData) {
        return new Subscriber<GetPdfNewResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                //请求失败
                localListView.hideLoading();
                localListView.showMessage("网络异常,下载记录失败");
            }

            @Override
            public void onNext(GetPdfNewResponse getPdfNewResponse) {
                if (getPdfNewResponse.getResultCode() == 1) {
                    // Loading stays visible here because the download subscriber hides it when it
                    // finishes.
                    localInteractor.fetchReport(ecgRunData, getDownloadLocalSubscriber());
                } else {
                    localListView.hideLoading();
                    localListView.showMessage("下载运动记录失败，请重试");
                }
            }
        };
    }

    @Override
    public void deleteEcgCrData(EcgRunData ecgRunData) {
        localListView.showLoading("加载中");
        localInteractor.deleteCRData(ecgRunData, getDeleteSubscriber(ecgRunData));
    }

    /**
     * Captures the record so that a delete confirmed by the server can also clear the record's
     * local data.
     */
    private Subscriber<Result> getDeleteSubscriber(final EcgRunData ecgRunData) {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                localListView.hideLoading();
                localListView.showMessage("网络异常，删除运动记录失败");
            }

            @Override
            public void onNext(Result result) {
                localListView.hideLoading();
                // Only result 1 counts as deleted on the server. The database row is then removed,
                // files under the ECG store path are cleared for the record's file code, and the
                // view receives the removed record through updateSuccess.
                if (result.getResult() == 1) {
                    CRDataDbHelper.getInstance(EcgCRApplication.context()).delete(ecgRunData);
                    FileUtils.clearFileByFileCode(EcgFile.getStorePath(EcgCRApplication
                            .context()), ecgRunData.getFileCode());
                    localListView.updateSuccess(ecgRunData);
                    localListView.showMessage("删除运动记录成功");
                } else {
                    localListView.showMessage("删除运动记录失败");
                }
            }
        };
    }


    /**
     * Shared callback for every list load. onNext replaces the list and sets the header from the
     * interactor's datanum() and the size of the returned list.
     */
    private Subscriber<List<EcgRunData>> getSubscriber() {
        return new Subscriber<List<EcgRunData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // On error the list is left unchanged and only the loading state is cleared.
                localListView.hideLoading();
            }

            @Override
            public void onNext(List<EcgRunData> ecgCrDatas) {
                localListView.hideLoading();
                localListView.updateListView(ecgCrDatas);
                // Example: if datanum() returns 20 and a filter returns 5 records, setHeadText
                // receives 20 and 5.
                localListView.setHeadText(localInteractor.datanum(),ecgCrDatas.size());
            }
        };
    }

    /**
     * Reports download results; false means the interactor finished without a successful download.
     */
    private Subscriber<Boolean> getDownloadLocalSubscriber() {
        return new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                //请求失败
                localListView.hideLoading();
                localListView.showMessage("网络异常,下载记录失败");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                localListView.hideLoading();
                if (aBoolean) {
                    // Null is passed here, unlike the delete path, which passes the removed
                    // record.
                    localListView.updateSuccess(null);
                    localListView.showMessage("下载运动记录成功");
                } else {
                    localListView.showMessage("下载运动记录失败，请重试");
                }
            }
        };
    }
}

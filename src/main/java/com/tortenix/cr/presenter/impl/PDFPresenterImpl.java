/*
 * Finds a local path for an ECG report PDF and downloads the report there. fetchPDF recomputes the
 * path when none is stored or when it contains "/data/data", and saves the new path to the
 * database. It then picks a route by sport type. Custody data is downloaded from a file URL, and
 * that URL is first fetched from the cloud when it is missing. Other data is downloaded by patient
 * name and fid. All routes end in the File subscriber, which shows the PDF or an error.
 */
package com.tortenix.cr.presenter.impl;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.interactor.PDFInteractor;
import com.tortenix.cr.interactor.impl.LocalInteractorImpl;
import com.tortenix.cr.interactor.impl.PDFInteractorImpl;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.model.response.GetPdfNewResponse;
import com.tortenix.cr.presenter.PDFPresenter;
import com.tortenix.cr.view.PDFView;

import java.io.File;

import rx.Subscriber;

/**
 * PDF显示页面Presenter实现类：Presenter层，负责View层与Interactor层交互的业务逻辑;
 * 完成后调用View层方法更新UI.
 * 
 */
public class PDFPresenterImpl implements PDFPresenter {
    private PDFInteractor pdfInteractor;
    private PDFView pdfView;
    private Subscriber<File> subscriber;

    public PDFPresenterImpl(PDFView pdfView){
    	this.pdfView = pdfView;
    	pdfInteractor = new PDFInteractorImpl();
    }
    
    @Override
    public void initialized() {
    	// The loading message is shown before the views are initialized.
    	pdfView.showMessage("加载中");
    	pdfView.initializeViews();
    }

    @Override
    public void fetchPDF(String patientName, EcgRunData ecgRunData) {
        // Created first because getPdfNewSubscriber forwards both its errors and its follow-up
        // download to this field.
        subscriber = getSubscriber();
        String pdfPath = ecgRunData.getPdfPath();
        if (StringUtils.isEmpty(pdfPath)
				||pdfPath.contains("/data/data")) { // 之前未下载
			// An empty name falls back to the stored "user_name", or to "" when none is stored.
			// This fallback happens only when the path is being recomputed.
			if (StringUtils.isEmpty(patientName)) {
				patientName = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref",
						"user_name", "");
			}
			// The file name has the form patientName_<collect time in the given Chinese date
			// pattern>.pdf.
			String pdfName = patientName
					+ "_"
					+ DateUtils.convertDateWithFormat(ecgRunData.getCollectTime(), "yyyy年MM月dd日HH时mm分") + ".pdf";
			String path = FileUtils.getLocalCachePath("PDFCache");
			pdfPath = path + File.separator + pdfName;
			// 如果PDF未保存到/data/data下，则保存到SD卡
			File file = new File(pdfPath);
			// length() is 0 when the cached file is missing or empty. In that case the path
			// switches to the save folder and the cache path is not used.
			if (file == null || file.length() == 0) {
				File saveFolder = FileUtils.getSaveFolder("com.meldafen/cache" + File.separator + "PDFCache");
				pdfPath = saveFolder.getAbsolutePath() + File.separator + pdfName;
			}
			// The path is saved to the database, so later calls reuse it unless it contains
			// "/data/data".
			ecgRunData.setPdfPath(pdfPath);
			// 保存PDF路径
			CRDataDbHelper.getInstance(EcgCRApplication.context())
					.update(ecgRunData);
		}

		if (ecgRunData
				.getSportType()
				.intValue() == Constant.SPORT_TYPE_CUSTODY) {// 托管数据，通过文件地址下载
			if (StringUtils.isEmpty(ecgRunData.getFilePath())) { // 先向云端获取报告地址
				// The report URL is requested first and this method returns; the download
				// continues in getPdfNewSubscriber. That request's subscriber is not stored in a
				// field, so onDestroy does not cancel it.
				new LocalInteractorImpl().fetchPdfNew(ecgRunData, getPdfNewSubscriber(pdfPath));
				return;
			}
			pdfInteractor.downloadPDFFormUrl(
					ecgRunData.getFilePath(), pdfPath,
					subscriber);
		} else {// 自测数据
			// Self-test data is downloaded by patient name and record fid.
			pdfInteractor.downloadPDF(patientName,
					ecgRunData.getFid(), pdfPath,
					subscriber);
		}
	}
    

	@Override
	public void onDestroy() {
		if (subscriber != null && !subscriber.isUnsubscribed()) {
			subscriber.unsubscribe();
		}		
	}
	
	private Subscriber<File> getSubscriber() {
		return new Subscriber<File>(){

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				pdfView.hideLoading();
				pdfView.showMessage("网络异常，获取报告文件失败");
			}

			@Override
			public void onNext(File file) {
				pdfView.hideLoading();
				// A null file only hides the loading indicator; no PDF is shown.
				if (null != file) {
					pdfView.showPDF(file);
				}
			}
		};
	}

	/**
	 * pdfPath is captured so that the follow-up download writes to the same path that fetchPDF
	 * saved.
	 */
	private Subscriber<GetPdfNewResponse> getPdfNewSubscriber(final String pdfPath) {
		return new Subscriber<GetPdfNewResponse>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Forwards the error to the File subscriber, so the same network-failure message
				// is shown.
				subscriber.onError(e);
			}

			@Override
			public void onNext(GetPdfNewResponse getPdfNewResponse) {
				// A result code of 1 starts the download from the returned report URL; any other
				// code shows a failure message.
				if (getPdfNewResponse.getResultCode() == 1) {
					pdfInteractor.downloadPDFFormUrl(getPdfNewResponse.getRpUrl(), pdfPath, subscriber);
				} else {
					pdfView.hideLoading();
					pdfView.showMessage("获取报告文件失败");
				}
			}
		};
	}
}

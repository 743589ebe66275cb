/*
 * Serves the locally stored ECG run records and their PDF reports. The three fetch methods read
 * records from CRDataDbHelper on the io scheduler, sort them newest first with the shared
 * comparator and deliver them on the main thread; fetchLocalAll also records the list size in
 * datanum. fetchPdfNew asks the server for a report URL and stores it in the record's filePath,
 * which fetchReport later downloads for custody-type records, while other types download by record
 * id. Both download paths skip the network when the target file already exists and is non-empty,
 * and a successful download writes the record, with its pdfPath, back to the database.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.SystemTool;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.interactor.LocalInteractor;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.model.request.DeleteECGRequest;
import com.tortenix.cr.model.request.GetPdfNewRequest;
import com.tortenix.cr.model.response.GetPdfNewResponse;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.service.UploadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalInteractorImpl implements LocalInteractor {

    /**
     * Orders records by collect time descending, so the newest record comes first; a null collect
     * time on either record makes the sort throw NullPointerException.
     */
    private Comparator<EcgRunData> comparator = new Comparator<EcgRunData>() {
        @Override
        public int compare(EcgRunData lhs, EcgRunData rhs) {
            return rhs.getCollectTime().compareTo(lhs.getCollectTime());
        }
    };

    /**
     * Size of the list last delivered by fetchLocalAll; it stays 0 until that method gets a
     * non-null list from the database, and it is written on the io thread.
     */
    private int datanum;

    @Override
    public void fetchLocalAll(Subscriber<List<EcgRunData>> subscriber) {
        Observable<List<EcgRunData>> observable = Observable.create(new Observable.OnSubscribe<List<EcgRunData>>() {
            @Override
            public void call(Subscriber<? super List<EcgRunData>> subscriber) {
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
                List<EcgRunData> ecgRunDataList = CRDataDbHelper.getInstance(EcgCRApplication.context()).findAll();
                // A null list completes without onNext, so the subscriber receives no list at all
                // rather than an empty one.
                if (null == ecgRunDataList) {
                    subscriber.onCompleted();
                } else {
                    //update upload status
                    for (EcgRunData ecgRunData : ecgRunDataList) {
                        if (ecgRunData.getUploadStatus() != null) {
                            if (SystemTool.isWorked(EcgCRApplication.context(), "com.tortenix.cr.service.UploadService")) {
                                if (UploadService.getUploadTasksMap() == null) {
                                    int status = ecgRunData.getUploadStatus();
                                    if (status == 1) {
                                        ecgRunData.setUploadStatus(3);
                                    }
                                } else {
                                    int status = ecgRunData.getUploadStatus();
                                    if (status == 1) {
                                        ecgRunData.setUploadStatus(3);
                                    }
                                }
                            } else {
                                int status = ecgRunData.getUploadStatus();
                                if (status == 1) {
                                    ecgRunData.setUploadStatus(3);
                                }
                            }
                        }
                    }
                    datanum = ecgRunDataList.size();
                    Collections.sort(ecgRunDataList, comparator);
                    subscriber.onNext(ecgRunDataList);
                    subscriber.onCompleted();
                }
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    @Override
    public void fetchLocalDate(final Date date, Subscriber<List<EcgRunData>> subscriber) {
        Observable<List<EcgRunData>> observable = Observable.create(new Observable.OnSubscribe<List<EcgRunData>>() {
            @Override
            public void call(Subscriber<? super List<EcgRunData>> subscriber) {
                // The list for the given date comes from the database helper and is re-sorted
                // newest first here, whatever order the helper returns it in.
                List<EcgRunData> ecgRunDataList = CRDataDbHelper.getInstance(EcgCRApplication.context()).sortByDate(date);
                if (null == ecgRunDataList) {
                    subscriber.onCompleted();
                } else {
                    Collections.sort(ecgRunDataList, comparator);
                    subscriber.onNext(ecgRunDataList);
                    subscriber.onCompleted();
                }
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void fetchLocalRemark(final String remark, Subscriber<List<EcgRunData>> subscriber) {
        Observable<List<EcgRunData>> observable = Observable.create(new Observable.OnSubscribe<List<EcgRunData>>() {
            @Override
            public void call(Subscriber<? super List<EcgRunData>> subscriber) {
                List<EcgRunData> ecgRunDataList = CRDataDbHelper.getInstance(EcgCRApplication.context()).sortByRemark(remark);
                if (null == ecgRunDataList) {
                    subscriber.onCompleted();
                } else {
                    Collections.sort(ecgRunDataList, comparator);
                    subscriber.onNext(ecgRunDataList);
                    subscriber.onCompleted();
                }
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void deleteCRData(EcgRunData ecgRunData, Subscriber<Result> subscriber) {
        // The server identifies the record by its sport type as opType and its fid as id, both
        // sent as strings; the local row is not removed by this method.
        DeleteECGRequest deleteECGRequest = new DeleteECGRequest();
        deleteECGRequest.setOpType(ecgRunData.getSportType() + "");
        deleteECGRequest.setId(ecgRunData.getFid() + "");
        //Token
        String token = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "");
        deleteECGRequest.setToken(token);
        deleteECGRequest.setuPlatform("49");

        Observable<Result> result = new ZrqApiService().createZrqApi().deleteHolterECG(deleteECGRequest);
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public int datanum() {
        return datanum;
    }

    /**
     * Synchronous download: call.execute blocks, so this must run off the main thread, as
     * fetchReport does inside its io-scheduled observable. It returns true at once when savePath
     * already holds a non-empty file, and false on a non-success HTTP response or an IOException.
     */
    public boolean downloadPDF(int id, String savePath, String opType) {
        File file = new File(savePath);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        // Arguments in order: saved account, record id, saved token, opType, then the fixed values
        // "1" and "49".
        Call<ResponseBody> call = new ZrqApiService().createZrqApi().getPDF(
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""),
                id + "",
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""),
                opType + "",
                1 + "",
                "49"
        );

        try {
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccess()) {
                return false;
            }
            String fileName = file.getName();
            String folderPath = file.getParent();
            // The body stream is written into the parent folder of savePath under its file name,
            // so savePath needs a directory part.
            FileUtils.saveFile(response.body().byteStream(), folderPath, fileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches a PDF straight from a URL instead of going through the API client. It follows the
     * same caching rule as the id-based overload and returns false only on an IOException, such as
     * a malformed URL or a failed connection.
     */
    public boolean downloadPDF(String urlStr, String savePath) {
        File file = new File(savePath);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            inputStream = urlConn.getInputStream();
            //保存文件
            String fileName = file.getName();
            String folderPath = file.getParent();
            FileUtils.saveFile(inputStream, folderPath, fileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void fetchReport(final EcgRunData ecgRunData, Subscriber<Boolean> subscriber) {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String userName = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "user_name", "");
                String savePath = ecgRunData.getPdfPath();
                // A new path is chosen only when the record has none or its path lies under
                // /data/data; otherwise the stored path is reused, so an earlier download hits the
                // cache check in downloadPDF.
                if (StringUtils.isEmpty(savePath) || savePath.contains("/data/data")) {
                    // The file name is the saved user name, an underscore, the collect time
                    // formatted with the given pattern, and ".pdf".
                    String fileName = userName + "_" + DateUtils.convertDateWithFormat(ecgRunData.getCollectTime(), "yyyy年MM月dd日HH时mm分") + ".pdf";
                    String cachePath = FileUtils.getLocalCachePath("PDFCache");
                    savePath = cachePath + File.separator + fileName;
                    File file = new File(savePath);
                    // If the cache location has no non-empty file yet, the path moves to the
                    // PDFCache folder under the shared save folder. In either case the chosen path
                    // is stored on the record before downloading.
                    if (null == file || file.length() == 0) {
                        File f = FileUtils.getSaveFolder("com.meldafen/cache" + File.separator + "PDFCache");
                        savePath = f.getAbsolutePath() + File.separator + fileName;
                    }
                    ecgRunData.setPdfPath(savePath);
                }

                boolean download;
                // Custody records are fetched from the URL kept in filePath, which fetchPdfNew
                // sets; every other sport type goes through the API, using fid and the sport type
                // as opType.
                if (ecgRunData.getSportType() == Constant.SPORT_TYPE_CUSTODY) {
                    download = downloadPDF(ecgRunData.getFilePath(), ecgRunData.getPdfPath());
                } else {
                    download = downloadPDF(ecgRunData.getFid(), ecgRunData.getPdfPath(), ecgRunData.getSportType() + "");
                }
                // Only a successful download saves the record and its new pdfPath; after a failure
                // the path change exists only in memory.
                if (download) {
                    CRDataDbHelper.getInstance(EcgCRApplication.context()).update(ecgRunData);
                }

                // Failures are reported as false through onNext, never through onError.
                subscriber.onNext(download);
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void fetchPdfNew(final EcgRunData ecgRunData, Subscriber<GetPdfNewResponse> subscriber) {
        GetPdfNewRequest getPdfNewRequest = new GetPdfNewRequest();
        getPdfNewRequest.setLoginName(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""));
        getPdfNewRequest.setId(ecgRunData.getFid() + "");
        getPdfNewRequest.setOpType(ecgRunData.getSportType() + "");
        getPdfNewRequest.setToken(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""));
        getPdfNewRequest.setuPlatform("49");

        new ZrqApiService().createZrqApi().getPdfNew(getPdfNewRequest)
                .doOnNext(new Action1<GetPdfNewResponse>() {
                    @Override
                    public void call(GetPdfNewResponse getPdfNewResponse) {
                        if (getPdfNewResponse.getResultCode() == 1) {
                            ecgRunData.setFilePath(getPdfNewResponse.getRpUrl());
                            CRDataDbHelper.getInstance(EcgCRApplication.context()).update(ecgRunData);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}

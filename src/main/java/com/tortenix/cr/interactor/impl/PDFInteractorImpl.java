/*
 * Downloads PDF reports to local files and emits the resulting File. One path fetches by holter id
 * through the API client and saves the file under a name rebuilt from the user name; the other
 * streams from a plain URL. Both skip the download when the target file already has content, and
 * both do their work on the io thread and deliver on the main thread.
 */
package com.tortenix.cr.interactor.impl;

import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.interactor.PDFInteractor;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PDFInteractorImpl implements PDFInteractor {

    @Override
    public void downloadPDF(final String userName, final int holterId, final String savePath, Subscriber<File> subscriber) {
        File file = new File(savePath);
        // A file longer than 4 bytes counts as already downloaded and is emitted at once without a
        // request.
        if (file.exists() && file.length() > 4) {
            Observable.just(file).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
            return;
        }
        // Arguments in order: saved account, holter id, saved token, then the fixed values "3",
        // "1" and "49".
        Observable<ResponseBody> observable = new ZrqApiService().createZrqApi().synPDF(
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", ""),
                holterId + "",
                PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", ""),
                "3",
                "1",
                "49"
        );

        Observable<File> fileObservable = observable.map(new Func1<ResponseBody, File>() {
            @Override
            public File call(ResponseBody responseBody) {
                File orgfile = new File(savePath);
                // The saved name keeps everything from the last underscore of savePath's name and
                // puts userName in front, so "a_b.pdf" with userName "u" becomes "u_b.pdf" in the
                // same folder. A name with no underscore gives index -1, substring throws, and the
                // subscriber receives onError.
                int index = orgfile.getName().lastIndexOf("_");
                String newSaveName = userName + orgfile.getName().substring(index);
                File file = new File(orgfile.getParent(), newSaveName);
                String fileName = file.getName();
                String folderPath = file.getParent();
                FileUtils.saveFile(responseBody.byteStream(), folderPath, fileName);
                // The file emitted here is the renamed one, whose path can differ from savePath.
                return file;
            }
        });

        fileObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void downloadPDFFormUrl(final String urlStr, final String savePath, Subscriber<File> subscriber) {
        Observable<File> observable = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                    File file = new File(savePath);
                    // Downloads only when the file is missing or empty; an existing file is
                    // emitted as it is.
                    if (!file.exists() || file.length() <= 0) {
                        InputStream inputStream;
                        try {
                            URL url = new URL(urlStr);
                            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                            inputStream = urlConn.getInputStream();
                            //保存文件
                            String fileName = file.getName();
                            String folderPath = file.getParent();
                            FileUtils.saveFile(inputStream, folderPath, fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                            return;
                        }
                    }
                    subscriber.onNext(file);
                    subscriber.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}

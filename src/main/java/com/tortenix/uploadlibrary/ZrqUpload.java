/*
 * Uploads a file as a chain of status steps: check the path, zip it, hash the zip, ask the upload
 * service for an upload id, fetch temporary storage credentials, send the missing parts to object
 * storage, then ask the service to merge the parts and add a record. Each step builds an
 * UploadStatusData with the next status and passes it straight to a subscriber's onNext, whose
 * status dispatch calls the step after it, so the chain runs on RxJava io threads and changes
 * thread at each REST call. A second subscriber runs a shorter chain for log files and accessory
 * images, which are zipped and sent in one put request, and a third forwards byte progress. Both
 * chains share one lazily built storage client, and the volatile cancelled flag stops further
 * steps.
 */
package com.tortenix.uploadlibrary;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PartSummary;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.tortenix.uploadlibrary.api.UploadApiService;
import com.tortenix.uploadlibrary.bean.AddHolterECGRequest;
import com.tortenix.uploadlibrary.bean.AddHolterECGResponse;
import com.tortenix.uploadlibrary.bean.FileUploadConditionRequest;
import com.tortenix.uploadlibrary.bean.FileUploadConditionResponse;
import com.tortenix.uploadlibrary.bean.GetAssumeRoleRequest;
import com.tortenix.uploadlibrary.bean.GetAssumeRoleResponse;
import com.tortenix.uploadlibrary.bean.UploadBean;
import com.tortenix.uploadlibrary.config.Config;
import com.tortenix.uploadlibrary.exception.ExceptionType;
import com.tortenix.uploadlibrary.exception.UploadException;
import com.tortenix.uploadlibrary.inteactor.ProgressStatusDataListener;
import com.tortenix.uploadlibrary.inteactor.UploadStatusDataListener;
import com.tortenix.uploadlibrary.status.ProgressStatusData;
import com.tortenix.uploadlibrary.status.UploadStatus;
import com.tortenix.uploadlibrary.status.UploadStatusData;
import com.tortenix.uploadlibrary.utils.FileUtils;
import com.tortenix.uploadlibrary.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds one storage client and three subscribers that every upload started on the instance shares,
 * so status and progress of all uploads reach the same two listeners.
 */
public class ZrqUpload {

    /**
     * Used only to build the OSS client.
     */
    private final Context context;

    /**
     * Supplies the account, platform, API version, app key, bucket, endpoint, cache path and part
     * size used by the steps.
     */
    private final Config config;

    /**
     * Set by the first successful assume-role response and then reused by later uploads and by
     * both chains; while it is null, requestAssumeRole calls the service for credentials.
     */
    private OSS oss;

    /**
     * Receives every status of the archive chain; it reports each status to the listener and then
     * starts the step that follows it.
     */
    private Subscriber<UploadStatusData> uploadStatusDataSubscriber;

    /**
     * Forwards byte progress from the part loop and from put callbacks.
     */
    private Subscriber<ProgressStatusData> progressStatusDataSubscriber;

    /**
     * Drives the log and accessory chain: credentials, then a single put request.
     */
    private Subscriber<UploadStatusData> uploadLogStatusDataSubscriber;

    /**
     * Nulled by cancel, which is why every use checks it for null first.
     */
    private UploadStatusDataListener uploadStatusDataListener;

    private ProgressStatusDataListener progressStatusDataListener;

    /**
     * Written by cancel on the caller's thread and read in onNext on io threads, hence volatile.
     */
    private volatile boolean cancelled;


    /**
     * The subscribers are built once here, so they capture the listener fields rather than the
     * constructor arguments; a later cancel that nulls those fields silences them.
     */
    public ZrqUpload(Context context,Config config,UploadStatusDataListener uploadStatusDataListener,ProgressStatusDataListener progressStatusDataListener) {
        this.context = context;
        this.config = config;
        this.uploadStatusDataListener = uploadStatusDataListener;
        this.progressStatusDataListener = progressStatusDataListener;
        this.uploadStatusDataSubscriber = getUploadStatusDataSubscriber();
        this.uploadLogStatusDataSubscriber = getUploadLogStatusDataSubscriber();
        this.progressStatusDataSubscriber = getProgressStatusDataSubscriber();
    }

    /**
     * Stops further steps and drops both listeners; work already running, such as a part upload or
     * a network call, still runs to its end.
     */
    public void cancel() {
        cancelled = true;
        // Unsubscribing alone does not stop the chain, because steps call onNext directly on the
        // subscriber; the cancelled flag set above is what makes both status subscribers return
        // early. The log subscriber is not unsubscribed here, so it relies on that flag.
        if(uploadStatusDataSubscriber != null && !uploadStatusDataSubscriber.isUnsubscribed()){
            uploadStatusDataSubscriber.unsubscribe();
        }

        if(progressStatusDataSubscriber != null && !progressStatusDataSubscriber.isUnsubscribed()){
            progressStatusDataSubscriber.unsubscribe();
        }

        // With the listeners gone, status, error and progress events from work still in flight are
        // dropped.
        if(uploadStatusDataListener != null) {
            uploadStatusDataListener = null;
        }

        if(progressStatusDataListener != null) {
            progressStatusDataListener = null;
        }
    }




    /**
     * A bean with isLogFile 1 takes only the log chain. Any other bean takes the archive chain,
     * and if it also has a non-empty acOssKey, the log chain starts as well to upload its
     * accessory image; the two chains then run at the same time on separate io threads.
     */
    public void upload(UploadBean uploadBean){
        if(uploadBean.getIsLogFile() == 1){
            addUploadLogStatusDataObservable(uploadBean);
        }else{
            addUploadStatusDataObservable(uploadBean);

            if(uploadBean.getAcOssKey() != null && !"".equals(uploadBean.getAcOssKey())){
                addUploadLogStatusDataObservable(uploadBean);
            }
        }
    }

    /**
     * Observable.just with subscribeOn(io) puts the BEGIN step on an io thread; later steps run on
     * whichever thread emits the next status.
     */
    public void addUploadLogStatusDataObservable(UploadBean uploadBean){
        UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.BEGIN,uploadBean);
        Observable<UploadStatusData> updateStatusDataObservable = Observable.just(uploadStatusData);
        updateStatusDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(uploadLogStatusDataSubscriber);
    }

    /**
     * Same start as the log chain, but BEGIN goes to the archive subscriber, which begins with
     * invalidateParams.
     */
    public void addUploadStatusDataObservable(UploadBean uploadBean){
        UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.BEGIN,uploadBean);
        Observable<UploadStatusData> updateStatusDataObservable = Observable.just(uploadStatusData);
        updateStatusDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(uploadStatusDataSubscriber);
    }

    private Subscriber<UploadStatusData> getUploadStatusDataSubscriber(){
        return new Subscriber<UploadStatusData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors that are not UploadException are dropped silently; every step wraps its
                // failures in UploadException so they reach the listener.
                if(!(e instanceof UploadException))return;

                if(uploadStatusDataListener != null){
                    uploadStatusDataListener.onUploadStatusDataError((UploadException) e);
                }
            }

            @Override
            public void onNext(UploadStatusData uploadStatusData) {
                // Returning here ends the chain, because the next step is only ever started from
                // this method.
                if (cancelled) {//已取消，不再进入下一步
                    return;
                }
                // The listener sees each status before the step it triggers runs, including END,
                // which has no handler below.
                if(uploadStatusDataListener != null){
                    uploadStatusDataListener.onUploadStatusDataChanged(uploadStatusData);
                }

                // Debug log of whether this step runs on the main thread.
                Log.e("wutl", "next" + ((Looper.myLooper() == Looper.getMainLooper())?"main":"other"));

                if(uploadStatusData != null){
                    UploadStatus status = uploadStatusData.getStatus();

                    // Archive order: BEGIN, INVALIDATE_PARAMS_SUCCESS, ZIP, CHECK_MD5,
                    // REQUEST_UPLOADID, ASSUME_ROLE, GET_PARTS_LIST, PART_FILE_UPLOADING,
                    // UPLOADED, REQUEST_COMPLETE, ADD_HOLTER_ECG, END. GET_PARTS_LIST and
                    // PART_FILE_UPLOADING only inform the listener.
                    if(status == UploadStatus.BEGIN){
                        invalidateParams(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.INVALIDATE_PARAMS_SUCCESS){
                        zipOrgFile(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.ZIP){
                        checkZipMD5(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.CHECK_MD5){
                        requestUploadId(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.REQUEST_UPLOADID){
                        // uploadStatus comes from the upload-id response: 0 and 1 both fetch
                        // credentials and continue with the parts; 2 skips the storage upload
                        // completely.
                        if(uploadStatusData.getUploadBean().getUploadStatus() == 0){//新增文件
                            requestAssumeRole(uploadStatusData.getUploadBean(), 1);
                        }else if(uploadStatusData.getUploadBean().getUploadStatus() == 1){//续传文件
                            requestAssumeRole(uploadStatusData.getUploadBean(), 1);
                        }else if(uploadStatusData.getUploadBean().getUploadStatus() == 2) {//已有文件
                            // With status 2 and isInsertData 1 a record is added, which then leads
                            // to ADD_HOLTER_ECG; otherwise the chain ends at once with fid 0.
                            if(uploadStatusData.getUploadBean().getIsInsertData() == 1) {//新增记录
                                addRecord(uploadStatusData.getUploadBean());
                            } else {//不新增记录
                                //end
                                success(uploadStatusData.getUploadBean(), 0);
                            }
                        }
                    }else if(status == UploadStatus.ASSUME_ROLE){
                        // requestPartList makes blocking storage calls, so the whole part upload
                        // runs on this io thread.
                        requestPartList(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.GET_PARTS_LIST){

                    }else if(status == UploadStatus.PART_FILE_UPLOADING){

                    }else if(status == UploadStatus.UPLOADED){
                        // Reached either when the listing shows all bytes present or after the
                        // part loop ends with position equal to the zip length.
                        requestCompletion(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.REQUEST_COMPLETE){
                        // requestCompletion has set uploadStatus to 2, so addRecord takes its
                        // ADD_HOLTER_ECG branch next.
                        addRecord(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.ADD_HOLTER_ECG){
                        // The fid is the record ID returned by addHolterECG.
                        success(uploadStatusData.getUploadBean(), uploadStatusData.getFid());
                    }
                }
            }
        };
    }

    /**
     * Log and accessory chain: BEGIN fetches credentials, ASSUME_ROLE runs the put request,
     * UPLOADED is shown to the listener and ends it. Its errors also go to the upload status
     * listener.
     */
    private Subscriber<UploadStatusData> getUploadLogStatusDataSubscriber(){
        return new Subscriber<UploadStatusData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(!(e instanceof UploadException))return;

                if(uploadStatusDataListener != null){
                    uploadStatusDataListener.onUploadStatusDataError((UploadException) e);
                }
            }

            @Override
            public void onNext(UploadStatusData uploadStatusData) {
                if (cancelled) {//已取消，不再进入下一步
                    return;
                }
                if(uploadStatusDataListener != null){
                    uploadStatusDataListener.onUploadStatusDataChanged(uploadStatusData);
                }

                Log.e("wutl", "next" + ((Looper.myLooper() == Looper.getMainLooper())?"main":"other"));

                if(uploadStatusData != null){
                    UploadStatus status = uploadStatusData.getStatus();

                    if(status == UploadStatus.BEGIN){
                        // Type 3 for an accessory and type 2 for a log file; both types send
                        // ASSUME_ROLE back to this subscriber once a client exists.
                        if(uploadStatusData.getUploadBean().getAcOssKey() != null && !"".equals(uploadStatusData.getUploadBean().getAcOssKey())){
                            requestAssumeRole(uploadStatusData.getUploadBean(),3);
                        }else{
                            requestAssumeRole(uploadStatusData.getUploadBean(),2);
                        }
                    }else if(status == UploadStatus.ASSUME_ROLE){
                        // uploadFile blocks this io thread until the put request finishes.
                        uploadFile(uploadStatusData.getUploadBean());
                    }else if(status == UploadStatus.UPLOADED){

                    }
                }
            }
        };
    }

    /**
     * Emits END straight to the archive subscriber; fid is 0 when no record was added in this run.
     */
    private void success(UploadBean uploadBean, int fid) {
        UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.END, uploadBean, fid);
        uploadStatusDataSubscriber.onNext(uploadStatusData);
    }

    /**
     * Progress events carry the total and the bytes sent so far; errors only ever reach it through
     * the status listener.
     */
    private Subscriber<ProgressStatusData> getProgressStatusDataSubscriber(){
        return new Subscriber<ProgressStatusData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(!(e instanceof UploadException))return;

                if(uploadStatusDataListener != null){
                    uploadStatusDataListener.onUploadStatusDataError((UploadException) e);
                }
            }

            @Override
            public void onNext(ProgressStatusData progressStatusData) {
                // Debug log of the thread that progress arrives on.
                Log.e("wutl", "progress next" + ((Looper.myLooper() == Looper.getMainLooper())?"main":"other"));

                if(progressStatusDataListener != null){
                    progressStatusDataListener.onProgressStatusDataChanged(progressStatusData);
                }
            }
        };
    }

    /**
     * 传入参数验证
     * @param uploadBean 上传文件数据
     */
    public void invalidateParams(UploadBean uploadBean){

        // Checks in order: non-empty path, relative storage key, existing file; the first failure
        // ends the chain with onError.
        if(TextUtils.isEmpty(uploadBean.getFilePath())){
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.FILE_NOT_FOUND_EXCEPTION,"文件路径异常",uploadBean.getOssKey()));
            return;
        }

        // A key such as "/a/b.zip" is rejected and "a/b.zip" accepted.
        if(uploadBean.getOssKey().startsWith("/")){
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.OSS_KEY_UNLEGAL_EXCEPTION,"OSSKey不合法",uploadBean.getOssKey()));
            return;
        }
        //判断原始文件是否存在
        File orgFile = new File(uploadBean.getFilePath());
        // A directory also passes this check; zipOrgFile handles both kinds.
        if(orgFile == null || !orgFile.exists()){
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.FILE_NOT_FOUND_EXCEPTION,"文件不存在",uploadBean.getOssKey()));
            return;
        }else{
            UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.INVALIDATE_PARAMS_SUCCESS,uploadBean);
            uploadStatusDataSubscriber.onNext(uploadStatusData);
        }
    }

    /**
     * 压缩原始文件
     * @param uploadBean 上传文件数据
     */
    public void zipOrgFile(UploadBean uploadBean){

        // Identifies the source for the zip name: a file's MD5, or for a directory its name.
        String orgFileMd5 = null;
        File orgFile = new File(uploadBean.getFilePath());
        try {
            if(orgFile.isFile()){
                orgFileMd5 = MD5Utils.fileMD5(uploadBean.getFilePath());
            }else{
                orgFileMd5 = orgFile.getName();
            }
        } catch (IOException e) {
            e.printStackTrace();
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.CHECK_MD5_EXCEPTION,"原始文件生成MD5异常",uploadBean.getOssKey()));
        }
        if(TextUtils.isEmpty(orgFileMd5)){
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.CHECK_MD5_EXCEPTION,"原始文件生成MD5异常",uploadBean.getOssKey()));
        }

        File file2BUpload;
        // For account "u1", MD5 "abc" and time 123 the name is "u1_abc_123.zip"; the millisecond
        // time keeps repeated zips of the same source apart.
        String fileName = config.getAccount() + "_" + orgFileMd5 + "_" + System.currentTimeMillis() + ".zip";

        // A configured cache path gets the zip directly under it; otherwise FileUtils picks a save
        // location under the fixed cache subpath.
        if(!TextUtils.isEmpty(config.getCachePath())){
            File cacheDic = new File(config.getCachePath());
            if(cacheDic == null){
                file2BUpload = FileUtils.getFile("com.tortenix/cache/zip",fileName);
            }else{
                file2BUpload = new File(config.getCachePath() + File.separator + fileName);
            }
        }else{
            file2BUpload = FileUtils.getSaveFile("com.tortenix/cache/zip",fileName);
        }

        if(file2BUpload == null){
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.FILE_NOT_FOUND_EXCEPTION,"本地压缩文件生成失败",uploadBean.getOssKey()));
            return;
        }

        try {
            // A single file becomes one entry; for a directory only its direct children from
            // listFiles are packed.
            if(orgFile.isFile()){
                ZipUtil.packEntry(orgFile,file2BUpload);
            }else{
                ZipUtil.packEntries(orgFile.listFiles(),file2BUpload);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.ZIP_EXCEPTION,"文件压缩异常",uploadBean.getOssKey()));
            return;
        }

        // The bean is cloned at each step so every status carries its own snapshot of the fields
        // set so far.
        UploadBean copyUploadBean = (UploadBean) uploadBean.clone();
        copyUploadBean.setZipFilePath(file2BUpload.getAbsolutePath());
        copyUploadBean.setZipLength(file2BUpload.length());
        UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.ZIP,copyUploadBean);
        uploadStatusDataSubscriber.onNext(uploadStatusData);
    }

    /**
     * Hashes the zip itself, which is what the upload service receives as md5 and fileSize.
     */
    public void checkZipMD5(UploadBean uploadBean) {

        String zipFileMd5 = null;
        try {
            zipFileMd5 = MD5Utils.fileMD5(uploadBean.getZipFilePath());
        } catch (IOException e) {
            e.printStackTrace();
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.CHECK_MD5_EXCEPTION,"压缩文件生成MD5异常",uploadBean.getOssKey()));
        }

        if(TextUtils.isEmpty(zipFileMd5)){
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.CHECK_MD5_EXCEPTION,"压缩文件生成MD5异常",uploadBean.getOssKey()));
        }else{
            // The zip MD5 goes on a copy and moves on with CHECK_MD5.
            UploadBean copyUpload = (UploadBean) uploadBean.clone();
            copyUpload.setZipMD5(zipFileMd5);
            UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.CHECK_MD5,copyUpload);
            uploadStatusDataSubscriber.onNext(uploadStatusData);
        }

    }

    /**
     * Asks the upload service whether and how to upload this zip, returning an upload id,
     * uploadStatus and isInsertData.
     */
    public void requestUploadId(final UploadBean uploadBean) {
        FileUploadConditionRequest request = new FileUploadConditionRequest();
        // opType 0 here; requestCompletion sends 1 to the same endpoint.
        request.setOpType(0);
        request.setFileKey(uploadBean.getOssKey());
        // The long length is narrowed to int, so only sizes up to Integer.MAX_VALUE arrive
        // unchanged.
        request.setFileSize((int)uploadBean.getZipLength());
        // The MD5 is sent in upper case, for example "ab12" becomes "AB12".
        request.setMd5(uploadBean.getZipMD5().toUpperCase());
        request.setuPlatform(config.getuPlatform());
        request.setToken(uploadBean.getToken());

        UploadApiService.createUploadApi(config.getApiVersion(), config.getAppKey())
                .fileUploadCondition(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<FileUploadConditionResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.REQUEST_UPLOADID_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
                    }

                    @Override
                    public void onNext(FileUploadConditionResponse fileUploadConditionResponse) {
                        UploadBean copyUploadBean = (UploadBean) uploadBean.clone();
                        // resultCode 1 is treated as success; any other code or a null response
                        // ends the chain with REQUEST_UPLOADID_EXCEPTION.
                        if(fileUploadConditionResponse != null && fileUploadConditionResponse.getResultCode() == 1){
                            copyUploadBean.setUploadId(fileUploadConditionResponse.getUploadId());
                            copyUploadBean.setUploadStatus(fileUploadConditionResponse.getUploadStatus());
                            copyUploadBean.setIsInsertData(fileUploadConditionResponse.getIsInsertData());
                            UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.REQUEST_UPLOADID,copyUploadBean);
                            uploadStatusDataSubscriber.onNext(uploadStatusData);
                        }else{
                            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.REQUEST_UPLOADID_EXCEPTION,"获取uploadId失败",uploadBean.getOssKey()));
                        }
                    }
                });
    }
    
    /**
    * @desc 调用addHolterEcg接口
    */

    public void addRecord(final UploadBean uploadBean) {
        // Registers the uploaded zip with the service using the user info and ECG header from the
        // bean; needs uploadId and zipMD5 to be set, since both are upper-cased.
        AddHolterECGRequest request = new AddHolterECGRequest(uploadBean.getUserInfo(), uploadBean.getEcgFileHeader());
        request.setUploadId(uploadBean.getUploadId().toUpperCase());
        request.setToken(uploadBean.getToken());
        request.setuPlatform(config.getuPlatform());
        request.setFileKey(uploadBean.getOssKey());
        request.setFileSize((int)uploadBean.getZipLength());
        request.setMd5(uploadBean.getZipMD5().toUpperCase());
        request.setProSport(uploadBean.getProSport());
        request.setSportLog(uploadBean.getSportLog());
        request.setFeedback(uploadBean.getFeedback());
        request.setOpType(uploadBean.getOpType());
        // acOssKey is passed through as the accessory, and may be null or empty for beans without
        // one.
        request.setAccessory(uploadBean.getAcOssKey());

        UploadApiService.createUploadApi(config.getApiVersion(), config.getAppKey())
                .addHolterECG(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<AddHolterECGResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.REQUEST_ADD_HOLTER_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
                    }

                    @Override
                    public void onNext(AddHolterECGResponse addHolterECGResponse) {
                        // On resultCode 1 the copy gets isInsertData 0, so the record is not added
                        // twice if REQUEST_UPLOADID is handled again.
                        if(addHolterECGResponse != null && addHolterECGResponse.getResultCode() == 1){
                            UploadBean copyUploadBean = (UploadBean) uploadBean.clone();
                            copyUploadBean.setIsInsertData(0);

                            // With uploadStatus 2 the chain goes on to END through ADD_HOLTER_ECG;
                            // any other status re-emits REQUEST_UPLOADID carrying the record ID.
                            if (uploadBean.getUploadStatus() == 2) {
                                UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.ADD_HOLTER_ECG,copyUploadBean,addHolterECGResponse.getID());
                                uploadStatusDataSubscriber.onNext(uploadStatusData);
                            } else {
                                UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.REQUEST_UPLOADID,copyUploadBean,addHolterECGResponse.getID());
                                uploadStatusDataSubscriber.onNext(uploadStatusData);
                            }
                        }else{
                            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.REQUEST_ADD_HOLTER_EXCEPTION,"addHolterECG失败",uploadBean.getOssKey()));
                        }
                    }
                });
    }

    /**
     * Makes sure a storage client exists, then emits ASSUME_ROLE. type picks the chain that
     * receives it after a fresh fetch: 1 the archive chain, 2 and 3 the log chain.
     */
    public void requestAssumeRole(final UploadBean uploadBean, final int type) {

        // When a client already exists, no request is made and the chain is picked by isLogFile
        // instead of type: 1 goes to the log chain, anything else to the archive chain.
        if(oss != null){
            if(uploadBean.getIsLogFile() == 1){//日志文件上传
                UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.ASSUME_ROLE,uploadBean);
                uploadLogStatusDataSubscriber.onNext(uploadStatusData);
            }else{
                UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.ASSUME_ROLE,uploadBean);
                uploadStatusDataSubscriber.onNext(uploadStatusData);
            }
            return;
        }
        GetAssumeRoleRequest getAssumeRoleRequest = new GetAssumeRoleRequest(config.getAccount(),uploadBean.getToken(),config.getuPlatform());

        UploadApiService.createUploadApi(config.getApiVersion(), config.getAppKey())
                .getAssumeRole(getAssumeRoleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<GetAssumeRoleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are always reported through the archive subscriber, whichever chain
                // asked.
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.ASSUME_ROLE_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            }

            @Override
            public void onNext(GetAssumeRoleResponse getAssumeRoleResponse) {
                // Only resultCode 1 builds the client, and it is stored in the shared field for
                // every later upload.
                if(getAssumeRoleResponse != null && getAssumeRoleResponse.getResultCode() == 1){
                    oss = createOSSClient(getAssumeRoleResponse.getAccessKeyId(),
                            getAssumeRoleResponse.getAccessKeySecret(),
                            getAssumeRoleResponse.getSecurityToken(),
                            getAssumeRoleResponse.getExpiration());
                }else{
                    // Sends a plain Exception through this subscriber's own onError, which wraps
                    // it as ASSUME_ROLE_EXCEPTION.
                    onError(new Exception("GetAssumeRole失败"));
                    return;
                }

                if(oss != null){
                    // Any type other than 1, 2 or 3 builds the client but emits nothing, so that
                    // chain stops here.
                    switch (type){
                        case 1:
                            UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.ASSUME_ROLE,uploadBean);
                            uploadStatusDataSubscriber.onNext(uploadStatusData);
                            break;
                        case 2:
                            UploadStatusData uploadLogStatusData = new UploadStatusData(UploadStatus.ASSUME_ROLE,uploadBean);
                            uploadLogStatusDataSubscriber.onNext(uploadLogStatusData);
                            break;
                        case 3:
                            UploadStatusData uploadAcLogStatusData = new UploadStatusData(UploadStatus.ASSUME_ROLE,uploadBean);
                            uploadLogStatusDataSubscriber.onNext(uploadAcLogStatusData);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Resumes a multipart upload: lists parts already stored for this upload id, uploads only the
     * missing ones, then reports UPLOADED or an error.
     */
    public void requestPartList(final UploadBean uploadBean) {

        String  bucketName =  config.getBucketName();
        if(TextUtils.isEmpty(bucketName)){
            // Config bucket, or this literal when the config leaves it empty.
            bucketName = "szzrq";
        }


        //判断是否完全上传完成
        ListPartsRequest listPartsRequest = new ListPartsRequest(bucketName,uploadBean.getOssKey(),uploadBean.getUploadId());
        ListPartsResult listPartsResult = null;
        try {
            // Synchronous call on the current io thread; it needs oss, set by the ASSUME_ROLE
            // step.
            listPartsResult = oss.listParts(listPartsRequest);
        } catch (ClientException e) {
            e.printStackTrace();
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.OSSCLIENT_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            return;
        } catch (ServiceException e) {
            e.printStackTrace();
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.GET_PARTS_LIST_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            return;
        } catch (Exception e){
            e.printStackTrace();
            uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.GET_PARTS_LIST_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            return;
        }

        // Emitted after the listing succeeds; the archive subscriber does nothing with it but
        // report it.
        UploadStatusData uploadStatusData = new UploadStatusData(UploadStatus.GET_PARTS_LIST,uploadBean);
        uploadStatusDataSubscriber.onNext(uploadStatusData);

        List<PartSummary> partSummaryList = listPartsResult.getParts();
        long partUploadedSize = 0;
        List<PartETag> eTagList = new ArrayList<>();
        List<Integer> partNumList = new ArrayList<>();
        // Sums the sizes of stored parts and records their numbers; with no stored parts the sum
        // is 0.
        for(PartSummary partSummary:partSummaryList){
            partUploadedSize += partSummary.getSize();
            eTagList.add(new PartETag(partSummary.getPartNumber(),partSummary.getETag()));
            partNumList.add(partSummary.getPartNumber());
        }

        // If the stored bytes equal the zip length the upload is complete, and no part is sent.
        if(partUploadedSize == uploadBean.getZipLength()){
            uploadStatusDataSubscriber.onNext(new UploadStatusData(UploadStatus.UPLOADED,uploadBean));
        }else{

            //发出正在分块中上传的状态
            uploadStatusDataSubscriber.onNext(new UploadStatusData(UploadStatus.PART_FILE_UPLOADING,uploadBean));

            // Declared outside the try so the check after the catches sees how far the loop got.
            long  position = 0;
            try {
                int  partNumber = 1;
                File file2UploadTemp = new File(uploadBean.getZipFilePath());
                InputStream inputStreamTemp = new FileInputStream(file2UploadTemp);
                long fileLength = file2UploadTemp.length();

                // With part size 100 and a 250-byte zip the parts are 1: 100, 2: 100, 3: 50 bytes;
                // part numbers start at 1 and follow the byte offsets.
                while (position < fileLength) {
                    int partSize = (int) Math.min(config.getOssPartSize() , (fileLength - position));
                    // Bytes are read even for skipped parts so the stream stays aligned with
                    // partNumber.
                    byte[] partBytes = IOUtils.readStreamAsBytesArray(inputStreamTemp, partSize);

                    // 已上传过的分块跳过
                    if(!partNumList.contains(partNumber)){
                        UploadPartRequest uploadPartRequest = new UploadPartRequest(bucketName,uploadBean.getOssKey(),uploadBean.getUploadId(),partNumber);
                        uploadPartRequest.setPartContent(partBytes);
                        // Each part is a blocking call; a failure here leaves position short and
                        // falls through to the catches below.
                        UploadPartResult uploadPartResult = oss.uploadPart(uploadPartRequest);
                        eTagList.add(new PartETag(partNumber,uploadPartResult.getETag()));
                    }

                    position += partSize;
                    partNumber++;

                    // Progress counts bytes read, not only bytes sent, so skipped parts move it
                    // forward too.
                    progressStatusDataSubscriber.onNext(new ProgressStatusData(fileLength,position,uploadBean));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.FILE_NOT_FOUND_EXCEPTION,"待分块文件不存在",uploadBean.getOssKey()));
            } catch (IOException e) {
                e.printStackTrace();
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.UPLOADING_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            } catch (ServiceException e) {
                e.printStackTrace();
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.UPLOADING_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            } catch (ClientException e) {
                e.printStackTrace();
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.UPLOADING_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            }

            //分块上传完成
            if(position == uploadBean.getZipLength()){
                uploadStatusDataSubscriber.onNext(new UploadStatusData(UploadStatus.UPLOADED,uploadBean));
            }else{
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.UPLOADING_EXCEPTION,"上传出错",uploadBean.getOssKey()));
            }
        }
    }

    /**
     * Asks the service with opType 1 to merge the uploaded parts for this upload id and key.
     */
    public void requestCompletion(final UploadBean uploadBean) {
        //合并移动文件
        FileUploadConditionRequest request = new FileUploadConditionRequest();
        request.setOpType(1);
        request.setUploadId(uploadBean.getUploadId());
        request.setuPlatform(config.getuPlatform());
        request.setToken(uploadBean.getToken());
        request.setFileKey(uploadBean.getOssKey());
        UploadApiService.createUploadApi(config.getApiVersion(), config.getAppKey()).fileUploadCondition(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<FileUploadConditionResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.REQUEST_COMPLETE_EXCEPTION,e.getMessage(),uploadBean.getOssKey()));
            }

            @Override
            public void onNext(FileUploadConditionResponse fileUploadConditionResponse) {

                // Only a returned uploadStatus of 2 counts as done; it is written to the bean
                // itself, not a clone, so addRecord later emits ADD_HOLTER_ECG.
                if(fileUploadConditionResponse != null && fileUploadConditionResponse.getUploadStatus() == 2){
                    uploadBean.setUploadStatus(fileUploadConditionResponse.getUploadStatus());
                    uploadStatusDataSubscriber.onNext(new UploadStatusData(UploadStatus.REQUEST_COMPLETE,uploadBean));
                }else{
                    uploadStatusDataSubscriber.onError(new UploadException(ExceptionType.REQUEST_COMPLETE_EXCEPTION,"fileUploadCondition异常",uploadBean.getOssKey()));
                }
            }
        });

    }

    //生成设置oss客户端接口
    private OSS createOSSClient(final String accessKeyId,final String accessKeySecret,final String securityToken,final String expiration) {

        // The provider always returns the same token built from the assume-role response.
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(accessKeyId,accessKeySecret,securityToken,expiration);
            }
        };
        // 15 s connection and socket timeouts, at most 5 concurrent requests and 2 retries after a
        // failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时时间15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时时间15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // Turns on the SDK's own logging.
        OSSLog.enableLog();

        String endpoint = config.getEndpoint();
        // A built-in endpoint is used when the config gives none.
        if(TextUtils.isEmpty(endpoint)){
            endpoint =  "https://oss-cn-shanghai.aliyuncs.com";
        }

        return new OSSClient(context,endpoint, credentialProvider, conf);
    }


    //通过aliyun sdk 上传文件
    public void uploadFile(final UploadBean uploadBean) {
        // Log files go to the fixed log bucket under ossKey; accessories go to the main bucket
        // under acOssKey.
        String bucketName = "zrqlog";
        String osskey = uploadBean.getOssKey();
        String zipPath = uploadBean.getZipFilePath();

        if(uploadBean.getIsLogFile() != 1){//不等于日志
            bucketName =  "szzrq";
            osskey = uploadBean.getAcOssKey();

            // Every ".ecg" in the path is replaced, so "/d/r1.ecg" gives "/d/r1.png" as the source
            // and "/d/r1.zip" as the zip.
            File src = new File(uploadBean.getFilePath().replace(".ecg",".png"));
            if(!src.exists()){//文件不存在
                // Errors from this method go to the log subscriber, which forwards them to the
                // same status listener.
                uploadLogStatusDataSubscriber.onError(new UploadException(ExceptionType.UPLOADING_EXCEPTION,"上传出错",uploadBean.getAcOssKey()));
                return;
            }

            zipPath = uploadBean.getFilePath().replace(".ecg",".zip");
            File zipFile = new File(zipPath);
            // The PNG is packed as a single entry into the zip sent below.
            ZipUtil.packEntry(src, zipFile);
        } else {
            // A log path is packed with ZipUtil.pack into zipFilePath, which is then sent as it
            // is.
            ZipUtil.pack(new File(uploadBean.getFilePath()), new File(uploadBean.getZipFilePath()));
        }

        PutObjectRequest put = new PutObjectRequest(bucketName, osskey, zipPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                //上传进度
                progressStatusDataSubscriber.onNext(new ProgressStatusData(totalSize,currentSize,uploadBean));
            }
        });
        // Success emits UPLOADED and failure an UPLOADING_EXCEPTION, both to the log chain.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadLogStatusDataSubscriber.onNext(new UploadStatusData(UploadStatus.UPLOADED,uploadBean));
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                uploadLogStatusDataSubscriber.onError(new UploadException(ExceptionType.UPLOADING_EXCEPTION,"上传出错",uploadBean.getOssKey()));
            }
        });
        //等待上传完成
        task.waitUntilFinished();
    }
}

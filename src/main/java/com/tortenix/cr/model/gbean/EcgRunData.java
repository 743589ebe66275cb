/*
 * Holds one ECG recording record. Its persisted values are set through the full constructor or the
 * setters, and it also carries a list of chart points that no constructor sets. CRDataDbHelper
 * selects records by userID, ossKey, collectTime, remark, status, uploadStatus and fid, so those
 * fields decide which lookups return a record. All fields use boxed types, so any of them can be
 * null, and a new object starts with every field null.
 */
package com.tortenix.cr.model.gbean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;

/**
 * Serialization covers every non-transient field, including pointValueList.
 */
public class EcgRunData implements Serializable {

    /**
     * Stays null until the record is inserted; CRDataDbHelper.insert fills it with the new row's
     * key.
     */
    private Long id;
    /**
     * 病人ID
     */
    private String patientID;
    /**
     * 用户ID
     */
    private String userID;
    /**
     * 是否存在运动处方,0：不存在，1：存在
     */
    private Integer isApply;
    /**
     * 该文件的描述
     */
    private String remark;
    /**
     * ECG数据时长 单位秒
     */
    private Integer timeLength;
    /**
     * ECG文件的文件名
     */
    private String fileName;
    private String proSport;
    private String sportLog;
    private String feedback;
    /**
     * ECG文件的文件代号
     */
    private String fileCode;
    /**
     * queryUploadedCRDatas selects records whose fid column is greater than 1.
     */
    private Integer fid;
    /**
     * 上传到云之后返回的OSS-Key
     */
    private String ossKey;
    /**
     * Ecg文件的MD5码
     */
    private String md5;
    /**
     * 压缩Ecg数据的压缩包的MD5码
     */
    private String zipMd5;
    /**
     * 流的文件长度
     */
    private Long fileLength;
    /**
     * 流的文件存储路径
     */
    private String filePath;
    /**
     * 处方Pdf
     */
    private String pdfPath;
    /**
     * 是否可用，0为否，1为是
     */
    private Integer status;
    /**
     * 数据采集的开始时间
     */
    private Date collectTime;
    /**
     * 数据采集时的导联
     */
    private Integer chs;
    private Integer event;
    /**
     * 数据长度
     */
    private Integer length;
    /**
     * 是否已成功上传至OSS服务器，2：是；1：否
     */
    private Integer uploadStatus;
    /**
     * 进度
     */
    private Integer progress;
    /**
     * 运动类型
     */
    private Integer sportType;
    /**
     * Kept separate from ossKey; findCRDataByOssKey matches only ossKey, not this field.
     */
    private String acOsskey;

    //图表所需的数据点
    List<PointValue> pointValueList;

    /**
     * The full constructor does not set this list, so it stays null until setPointValueList is
     * called.
     */
    public List<PointValue> getPointValueList() {
        return pointValueList;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list are seen
     * here.
     */
    public void setPointValueList(List<PointValue> pointValueList) {
        this.pointValueList = pointValueList;
    }


    /**
     * Leaves every field null.
     */
    public EcgRunData() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public EcgRunData(Long id) {
        this.id = id;
    }

    /**
     * Takes 27 arguments in field order. Many neighbouring parameters share a type (String or
     * Integer), so swapped arguments still compile.
     */
    public EcgRunData(Long id, String patientID, String userID, Integer isApply, String remark, Integer timeLength,
                      String fileName, String proSport, String sportLog, String feedback, String fileCode,
                      Integer fid, String ossKey, String md5, String zipMd5, Long fileLength, String filePath,
                      String pdfPath, Integer status, Date collectTime, Integer chs, Integer event, Integer length, Integer uploadStatus, Integer progress, Integer sportType, String acOsskey) {
        this.id = id;
        this.patientID = patientID;
        this.userID = userID;
        this.isApply = isApply;
        this.remark = remark;
        this.timeLength = timeLength;
        this.fileName = fileName;
        this.proSport = proSport;
        this.sportLog = sportLog;
        this.feedback = feedback;
        this.fileCode = fileCode;
        this.fid = fid;
        this.ossKey = ossKey;
        this.md5 = md5;
        this.zipMd5 = zipMd5;
        this.fileLength = fileLength;
        this.filePath = filePath;
        this.pdfPath = pdfPath;
        this.status = status;
        this.collectTime = collectTime;
        this.chs = chs;
        this.event = event;
        this.length = length;
        this.uploadStatus = uploadStatus;
        this.progress = progress;
        this.sportType = sportType;
        this.acOsskey = acOsskey;
    }

    public Long getId() {
        return id;
    }

    /**
     * CRDataDbHelper.insert calls this with the key it reloads after inserting.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 病人ID
     */
    public String getPatientID() {
        return patientID;
    }

    /**
     * 病人ID
     */
    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    /**
     * 用户ID
     */
    public String getUserID() {
        // findAll, sortByDate, sortByRemark and queryCRData compare this column, as a string, with
        // the userId stored in the preferences.
        return userID;
    }

    /**
     * 用户ID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * 是否存在运动处方,0：不存在，1：存在
     */
    public Integer getIsApply() {
        return isApply;
    }

    /**
     * 是否存在运动处方,0：不存在，1：存在
     */
    public void setIsApply(Integer isApply) {
        this.isApply = isApply;
    }

    /**
     * 该文件的描述
     */
    public String getRemark() {
        // sortByRemark matches this with LIKE "%text%", so a null remark never matches.
        return remark;
    }

    /**
     * 该文件的描述
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * ECG数据时长 单位秒
     */
    public Integer getTimeLength() {
        return timeLength;
    }

    /**
     * ECG数据时长 单位秒
     */
    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * ECG文件的文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * ECG文件的文件名
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getProSport() {
        return proSport;
    }

    public void setProSport(String proSport) {
        this.proSport = proSport;
    }

    public String getSportLog() {
        return sportLog;
    }

    public void setSportLog(String sportLog) {
        this.sportLog = sportLog;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * ECG文件的文件代号
     */
    public String getFileCode() {
        return fileCode;
    }

    /**
     * ECG文件的文件代号
     */
    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    /**
     * 上传到云之后返回的OSS-Key
     */
    public String getOssKey() {
        // findCRDataByOssKey returns null when this value is shared by more than one record.
        return ossKey;
    }

    /**
     * 上传到云之后返回的OSS-Key
     */
    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    /**
     * Ecg文件的MD5码
     */
    public String getMd5() {
        return md5;
    }

    /**
     * Ecg文件的MD5码
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 压缩Ecg数据的压缩包的MD5码
     */
    public String getZipMd5() {
        return zipMd5;
    }

    /**
     * 压缩Ecg数据的压缩包的MD5码
     */
    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    /**
     * 流的文件长度
     */
    public Long getFileLength() {
        return fileLength;
    }

    /**
     * 流的文件长度
     */
    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * 流的文件存储路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 流的文件存储路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 处方Pdf
     */
    public String getPdfPath() {
        return pdfPath;
    }

    /**
     * 处方Pdf
     */
    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    /**
     * 是否可用，0为否，1为是
     */
    public Integer getStatus() {
        // queryQCRData and queryCRDataByUploadStatus filter on this value.
        return status;
    }

    /**
     * 是否可用，0为否，1为是
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 数据采集的开始时间
     */
    public Date getCollectTime() {
        // sortByDate filters on this within a date range, and queryCRData orders by it newest
        // first.
        return collectTime;
    }

    /**
     * 数据采集的开始时间
     */
    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * 数据采集时的导联
     */
    public Integer getChs() {
        return chs;
    }

    /**
     * 数据采集时的导联
     */
    public void setChs(Integer chs) {
        this.chs = chs;
    }

    public Integer getEvent() {
        return event;
    }

    public void setEvent(Integer event) {
        this.event = event;
    }

    /**
     * 数据长度
     */
    public Integer getLength() {
        return length;
    }

    /**
     * 数据长度
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * 是否已成功上传至OSS服务器，2：是；1：否
     */
    public Integer getUploadStatus() {
        // queryCRDataByUploadStatus matches this together with status.
        return uploadStatus;
    }

    /**
     * 是否已成功上传至OSS服务器，2：是；1：否
     */
    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * 进度
     */
    public Integer getProgress() {
        return progress;
    }

    /**
     * 进度
     */
    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    /**
     * 运动类型
     */
    public Integer getSportType() {
        return sportType;
    }

    /**
     * 运动类型
     */
    public void setSportType(Integer sportType) {
        this.sportType = sportType;
    }


    public String getAcOsskey() {
        return acOsskey;
    }

    public void setAcOsskey(String acOsskey) {
        this.acOsskey = acOsskey;
    }
}

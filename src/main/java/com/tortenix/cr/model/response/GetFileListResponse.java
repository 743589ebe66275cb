/*
 * Models a reply that carries a list of ECG file records: the JSON array under the key "List"
 * becomes EcgData objects, alongside whatever fields are inherited from Result. Each EcgData is a
 * plain holder with one getter and setter per field, and nothing here checks or converts the
 * values.
 */
package com.tortenix.cr.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFileListResponse extends Result {

    @Expose
    @SerializedName("List")
    private List<EcgData> list;

    /**
     * Stays null when the reply has no "List" key; an empty JSON array yields an empty list
     * instead.
     */
    public List<EcgData> getList() {
        return list;
    }

    public void setList(List<EcgData> list) {
        this.list = list;
    }

    /**
     * Inner (non-static) class, so Java code can only create one through an enclosing
     * GetFileListResponse instance. Field names act as the JSON keys under Gson's default naming,
     * so the mixed capitalisation (HeartRate beside channel) has to match the server's keys
     * exactly.
     */
    public class EcgData{
        /**
         * Kept as text even where the value looks numeric, as with eventCount and length, so
         * callers parse it themselves.
         */
        private String HeartRate ;
        private String channel ;
        private String collectTime ;
        private String ConsultResult ;
        private String DGSResult ;
        private String eventCount ;
        /**
         * fid and status are primitives, so an absent key leaves them at 0 rather than null.
         */
        private int fid ;
        private String fileCode ;
        private String fileKey ;
        private String fileName ;
        private String length ;
        private String NormalECG ;
        private String PatientID ;
        private String Remark ;
        private String userID ;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHeartRate() {
            return HeartRate;
        }

        public void setHeartRate(String heartRate) {
            // Parameter and field differ only in case, so this plain assignment sets the field.
            HeartRate = heartRate;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public String getConsultResult() {
            return ConsultResult;
        }

        public void setConsultResult(String consultResult) {
            ConsultResult = consultResult;
        }

        public String getDGSResult() {
            return DGSResult;
        }

        public void setDGSResult(String DGSResult) {
            this.DGSResult = DGSResult;
        }

        public String getEventCount() {
            return eventCount;
        }

        public void setEventCount(String eventCount) {
            this.eventCount = eventCount;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getFileCode() {
            return fileCode;
        }

        public void setFileCode(String fileCode) {
            this.fileCode = fileCode;
        }

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getNormalECG() {
            return NormalECG;
        }

        public void setNormalECG(String normalECG) {
            NormalECG = normalECG;
        }

        public String getPatientID() {
            return PatientID;
        }

        public void setPatientID(String patientID) {
            PatientID = patientID;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}

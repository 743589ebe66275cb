/*
 * Models a reply listing Holter ECG records: the JSON array under "List" becomes HolterEcg
 * objects, each a plain holder of patient, recording and heart-rate-limit values with one getter
 * and setter per field. Nothing here validates or converts values; the int fields fall back to 0
 * when a key is absent, while the four Integer heart-rate fields stay null. Field names act as the
 * JSON keys under Gson's default naming.
 */
package com.tortenix.cr.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHolterEcgResponse extends Result {
    /**
     * Bound to the exact key "List"; null when that key is missing from the reply.
     */
    @Expose
    @SerializedName("List")
    private List<HolterEcg> list;

    public List<HolterEcg> getList() {
        return list;
    }

    public void setList(List<HolterEcg> list) {
        this.list = list;
    }

    /**
     * Inner (non-static) class, so Java code can only create it through an enclosing
     * GetHolterEcgResponse instance.
     */
    public class HolterEcg{
        private int id ;
        /**
         * Here patientID is an int, while the file-list record in GetFileListResponse holds
         * PatientID as a String with different capitalisation, so the two records map different
         * JSON keys.
         */
        private int patientID ;
        private String userid ;
        /**
         * The capital S makes the JSON key "Status"; getStatus and setStatus read and write this
         * field.
         */
        private int Status ;
        private int isApply ;
        private String collectTime ;
        private int channel ;
        private int eventCount ;
        /**
         * length is text, unlike channel and eventCount above, which are ints.
         */
        private String length ;
        private String fileCode ;
        private String name ;
        private String remark ;
        /**
         * The name is the JSON key this field reads, so renaming it breaks the mapping.
         */
        private int isMmportance;
        /**
         * sex, height, weight and age are ints, so a missing value reads as 0.
         */
        private int sex;
        private int height;
        private int weight ;
        private int age;

        private String reportPath;

        public String getReportPath() {
            return reportPath;
        }

        public void setReportPath(String reportPath) {
            this.reportPath = reportPath;
        }

        public void setOpType(int opType) {
            this.opType = opType;
        }

        public int getOpType() {
            return opType;
        }

        /**
         * Declared after its accessors, which Java allows; like the other ints it defaults to 0.
         */
        private int opType;

        private String feedback ;

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        private String proSport ;
        private String sportLog ;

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

        /**
         * Boxed Integer rather than int, so a missing limit stays null and can be told apart from
         * a real 0; unboxing a null one into an int throws NullPointerException.
         */
        private Integer runLowHeartRate ;
        private Integer lowHeartRate ;
        private Integer runHighHeartRate ;
        private Integer highHeartRate ;

        public Integer getRunLowHeartRate() {
            return runLowHeartRate;
        }

        public void setRunLowHeartRate(Integer runLowHeartRate) {
            this.runLowHeartRate = runLowHeartRate;
        }

        public Integer getLowHeartRate() {
            return lowHeartRate;
        }

        public void setLowHeartRate(Integer lowHeartRate) {
            this.lowHeartRate = lowHeartRate;
        }

        public Integer getRunHighHeartRate() {
            return runHighHeartRate;
        }

        public void setRunHighHeartRate(Integer runHighHeartRate) {
            this.runHighHeartRate = runHighHeartRate;
        }

        public Integer getHighHeartRate() {
            return highHeartRate;
        }

        public void setHighHeartRate(Integer highHeartRate) {
            this.highHeartRate = highHeartRate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPatientID(int patientID) {
            this.patientID = patientID;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setStatus(int status) {
            // The parameter is lowercase and the field capitalised, so this assigns the field
            // without this.
            Status = status;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setEventCount(int eventCount) {
            this.eventCount = eventCount;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public int getId() {
            return id;
        }

        public int getPatientID() {
            return patientID;
        }

        public String getUserid() {
            return userid;
        }

        public int getStatus() {
            return Status;
        }

        public int getIsApply() {
            return isApply;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public int getChannel() {
            return channel;
        }

        public int getEventCount() {
            return eventCount;
        }

        public String getLength() {
            return length;
        }

        public String getFileCode() {
            return fileCode;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getIsMmportance() {
            return isMmportance;
        }

        public void setFileCode(String fileCode) {
            this.fileCode = fileCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setIsMmportance(int isMmportance) {
            this.isMmportance = isMmportance;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}

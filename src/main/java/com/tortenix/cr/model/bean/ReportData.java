/*
 * Holds one report's values as strings, one field per metric, with a getter and setter for each
 * and no logic of its own. Every value, including TIME, is a String, so the code that reads these
 * values must parse them into numbers and handle null or malformed text. The class has no
 * toString, so logging an instance shows only the default object identity.
 */
package com.tortenix.cr.model.bean;

public class ReportData {
    /**
     * TIME is kept as plain text, and this class imposes no format on it.
     */
    private String TIME;
    /**
     * PRESSURE, SLEEP_QUALITY, SUDDEN and TIRED each have a SCORE, an OPTIONS and a LINE field,
     * declared in different places. Keep all three in step when you add or remove a group.
     */
    private String PRESSURE_SCORE;
    private String SLEEP_QUALITY_SCORE;
    private String SUDDEN_SCORE;
    private String TIRED_SCORE;
    /**
     * The fields from HFNU through NN are single values with no matching OPTIONS or LINE field.
     */
    private String HFNU;
    private String LFNU;
    private String LF_HF;
    private String HF;
    private String LF;
    private String VLF;
    private String TP;
    private String TRIIDX;
    private String SDNNIDX;
    private String SDANN;
    private String SDNN;
    private String PNN50;
    private String RMSSD;
    private String NNS;
    private String NN;
    /**
     * The OPTIONS and LINE fields are also plain strings, and any structure inside them is left to
     * the code that reads them.
     */
    private String PRESSURE_OPTIONS;
    private String SLEEP_QUALITY_LINE;
    private String SLEEP_QUALITY_OPTIONS;
    private String SUDDEN_OPTIONS;
    private String SUDDEN_LINE;
    private String PRESSURE_LINE;
    private String TIRED_OPTIONS;
    private String TIRED_LINE;


    /**
     * The accessors are not in field order, so find them by name rather than by position.
     */
    public String getTP() {
        return TP;
    }

    public void setTP(String TP) {
        this.TP = TP;
    }

    /**
     * Each getter returns exactly what its setter stored, or null if it was never set.
     */
    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getSLEEP_QUALITY_LINE() {
        return SLEEP_QUALITY_LINE;
    }

    public void setSLEEP_QUALITY_LINE(String SLEEP_QUALITY_LINE) {
        this.SLEEP_QUALITY_LINE = SLEEP_QUALITY_LINE;
    }

    public String getHF() {
        return HF;
    }

    public void setHF(String HF) {
        this.HF = HF;
    }

    public String getHFNU() {
        return HFNU;
    }

    public void setHFNU(String HFNU) {
        this.HFNU = HFNU;
    }

    public String getLF() {
        return LF;
    }

    public void setLF(String LF) {
        this.LF = LF;
    }

    public String getLF_HF() {
        return LF_HF;
    }

    public void setLF_HF(String LF_HF) {
        this.LF_HF = LF_HF;
    }

    public String getLFNU() {
        return LFNU;
    }

    public void setLFNU(String LFNU) {
        this.LFNU = LFNU;
    }

    public String getNN() {
        return NN;
    }

    public void setNN(String NN) {
        this.NN = NN;
    }

    public String getNNS() {
        return NNS;
    }

    public void setNNS(String NNS) {
        this.NNS = NNS;
    }

    public String getPNN50() {
        return PNN50;
    }

    public void setPNN50(String PNN50) {
        this.PNN50 = PNN50;
    }

    public String getPRESSURE_LINE() {
        return PRESSURE_LINE;
    }

    public void setPRESSURE_LINE(String PRESSURE_LINE) {
        this.PRESSURE_LINE = PRESSURE_LINE;
    }

    public String getPRESSURE_OPTIONS() {
        return PRESSURE_OPTIONS;
    }

    public void setPRESSURE_OPTIONS(String PRESSURE_OPTIONS) {
        this.PRESSURE_OPTIONS = PRESSURE_OPTIONS;
    }

    public String getPRESSURE_SCORE() {
        return PRESSURE_SCORE;
    }

    public void setPRESSURE_SCORE(String PRESSURE_SCORE) {
        this.PRESSURE_SCORE = PRESSURE_SCORE;
    }

    public String getRMSSD() {
        return RMSSD;
    }

    public void setRMSSD(String RMSSD) {
        this.RMSSD = RMSSD;
    }

    public String getSDANN() {
        return SDANN;
    }

    public void setSDANN(String SDANN) {
        this.SDANN = SDANN;
    }

    public String getSDNN() {
        return SDNN;
    }

    public void setSDNN(String SDNN) {
        this.SDNN = SDNN;
    }

    public String getSDNNIDX() {
        return SDNNIDX;
    }

    public void setSDNNIDX(String SDNNIDX) {
        this.SDNNIDX = SDNNIDX;
    }

    public String getSLEEP_QUALITY_OPTIONS() {
        return SLEEP_QUALITY_OPTIONS;
    }

    public void setSLEEP_QUALITY_OPTIONS(String SLEEP_QUALITY_OPTIONS) {
        this.SLEEP_QUALITY_OPTIONS = SLEEP_QUALITY_OPTIONS;
    }

    public String getSLEEP_QUALITY_SCORE() {
        return SLEEP_QUALITY_SCORE;
    }

    public void setSLEEP_QUALITY_SCORE(String SLEEP_QUALITY_SCORE) {
        this.SLEEP_QUALITY_SCORE = SLEEP_QUALITY_SCORE;
    }

    public String getSUDDEN_LINE() {
        return SUDDEN_LINE;
    }

    public void setSUDDEN_LINE(String SUDDEN_LINE) {
        this.SUDDEN_LINE = SUDDEN_LINE;
    }

    public String getSUDDEN_OPTIONS() {
        return SUDDEN_OPTIONS;
    }

    public void setSUDDEN_OPTIONS(String SUDDEN_OPTIONS) {
        this.SUDDEN_OPTIONS = SUDDEN_OPTIONS;
    }

    public String getSUDDEN_SCORE() {
        return SUDDEN_SCORE;
    }

    public void setSUDDEN_SCORE(String SUDDEN_SCORE) {
        this.SUDDEN_SCORE = SUDDEN_SCORE;
    }

    public String getTIRED_LINE() {
        return TIRED_LINE;
    }

    public void setTIRED_LINE(String TIRED_LINE) {
        this.TIRED_LINE = TIRED_LINE;
    }

    public String getTIRED_OPTIONS() {
        return TIRED_OPTIONS;
    }

    public void setTIRED_OPTIONS(String TIRED_OPTIONS) {
        this.TIRED_OPTIONS = TIRED_OPTIONS;
    }

    public String getTIRED_SCORE() {
        return TIRED_SCORE;
    }

    public void setTIRED_SCORE(String TIRED_SCORE) {
        this.TIRED_SCORE = TIRED_SCORE;
    }

    public String getTRIIDX() {
        return TRIIDX;
    }

    public void setTRIIDX(String TRIIDX) {
        this.TRIIDX = TRIIDX;
    }

    public String getVLF() {
        return VLF;
    }

    /**
     * Like every setter here, this stores the argument as given, with no trimming, null check or
     * numeric validation.
     */
    public void setVLF(String VLF) {
        this.VLF = VLF;
    }
}

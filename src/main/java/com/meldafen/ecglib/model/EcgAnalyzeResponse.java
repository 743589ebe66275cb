/*
 * Serializable holder for one ECG analysis result, so it can travel in an Intent or Bundle. The
 * measurement and diagnosis values are all strings with getters only, and no method here assigns
 * them. The acquisition details chs, collectTime, reportPath and devSn have setters only, so the
 * object is filled from outside and then read back field by field.
 */
package com.meldafen.ecglib.model;

import java.io.Serializable;

/**
 * 心电分析结果：各项指标与诊断结论，及本次采集的导联、时间、报告图片和设备编号
 */
public class EcgAnalyzeResponse implements Serializable {
    private String HeartRate;
    private String PwaveT;
    private String QRSwaveT;
    private String PR;
    private String QT;
    private String QTc;
    private String PwaveAxis;
    private String RwaveAxis;
    private String TwaveAxis;
    private String DGSResult;
    private String chs;
    private String collectTime;
    private String reportPath;
    private String devSn;

    public String getHeartRate() {
        return HeartRate;
    }

    public String getPwaveT() {
        return PwaveT;
    }

    public String getQRSwaveT() {
        return QRSwaveT;
    }

    public String getPR() {
        return PR;
    }

    public String getQT() {
        return QT;
    }

    public String getQTc() {
        return QTc;
    }

    public String getPwaveAxis() {
        return PwaveAxis;
    }

    public String getRwaveAxis() {
        return RwaveAxis;
    }

    public String getTwaveAxis() {
        return TwaveAxis;
    }

    public String getDGSResult() {
        return DGSResult;
    }

    public void setChs(String chs) {
        this.chs = chs;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }
}

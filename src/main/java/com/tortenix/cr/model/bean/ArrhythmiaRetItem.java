/*
 * Holds one set of arrhythmia analysis results as a mutable value object: counts, heart rates,
 * time points, durations and chart strings, each in its own private field with a plain getter and
 * setter pair. Nothing is computed here: every setter stores its argument unchanged and every
 * getter returns the stored value, so whatever fills the object decides what the numbers mean. No
 * constructor is declared, so Java supplies the no-argument one, and an unset field reads as 0,
 * 0.0 or null. toString lists every field in declaration order for logging.
 */
package com.tortenix.cr.model.bean;

/**
 * description  基础心律失常
 */
public class ArrhythmiaRetItem {

    /* 快慢率失常类 */
    private int meanHR;           // 平均心率
    /**
     * Like every int here it starts at 0 until set, so a reader cannot tell a recorded 0 from a
     * value that was never filled in.
     */
    private int fastHR;           // 最快心率
    /**
     * Time points are plain Strings with no format enforced; whatever text the setter receives is
     * returned and printed verbatim, and an unset one stays null.
     */
    private String fastHRTime;    // 最快心率时间
    /**
     * Chart fields hold a String supplied by the caller; this class neither loads nor checks what
     * the string refers to.
     */
    private String fastHRChart;        // 最快心率图片
    /**
     * No ordering between slowestHR and fastHR is enforced, so a slowest value above the fastest
     * is accepted as is.
     */
    private int slowestHR;        // 最慢心率
    private String slowestHRTime; // 最慢心率时间
    private String slowestHRChart;     // 最慢心率图片
    /**
     * The tachy group pairs an event count with a beat total, an accumulated span and the longest
     * single episode; nothing checks that the longest span fits within the total or that the
     * counts are non-negative.
     */
    private int tachyCnt;         // 心动过速次数
    private int tachyBeatCnt;     // 心动过速总心搏数
    /**
     * Spans are float, so large values lose precision past about seven significant digits:
     * 16777217 cannot be held and is stored as 16777216. No unit conversion happens here.
     */
    private float tachyTotalTimeSpan;  // 心动过速总时间
    private String tachyMaxTime;       // 心动过速最长时间点
    private float tachyMaxTimeSpan;    // 心动过速最长时间
    private String tachyMaxChart;      // 心动过速最长图片

    /**
     * The brady group mirrors the tachy group with the same six fields and types, but each has its
     * own accessors and toString entries, so a change to one group must be repeated by hand in the
     * other.
     */
    private int bradyCnt;               // 心动过缓持续次数
    private int bradyBeatCnt;           // 心动过缓总心搏数
    private float bradyTotalTimeSpan;   // 心动过缓总时间
    private String bradyMaxTime;        // 心动过缓最长时间点
    private float bradyMaxTimeSpan;    // 心动过缓最长时间
    private String bradyMaxChart;       // 心动过缓最长时间图片

    /**
     * The arrest group keeps a count and a longest episode but, unlike tachy and brady, no beat
     * total or accumulated span.
     */
    private int arrestCnt;          // 停博次数
    private String arrestMaxTime;   // 停博最长时间点
    private float arrestMaxTimeSpan;    // 停博最长时间
    private String arrestMaxChart;  // 停博最长时间图片

    /**
     * The only chart field in the rate group that has no matching time point or span field.
     */
    private String tendencyChart;   // 快慢率失常心率变化趋势图

    /* 基础心律失常类 */
    private int totalBeatCnt;   // 总心搏数
    /**
     * Counts in this section are independent ints; nothing checks that they add up to, or stay
     * below, totalBeatCnt.
     */
    private int artifactCnt;    // 信号不良次数
    /**
     * The accessors keep the field's lowercase first letter (getaPBCnt), so the JavaBeans rule
     * derives the property name aPBCnt, matching the field. Renaming the getter to getAPBCnt would
     * change the derived name to APBCnt. The same lowercase-then-capital pattern recurs in many
     * fields below.
     */
    private int aPBCnt;         // 房性早搏总数，临床表征：房扑、房颤异位；
    private int sAPBCnt;        // 窦性房性早搏数，连续4次及以上
    private String sAPBChart;   // 窦性房性早搏连续4次及以上图片
    /**
     * Unlike sAPBChart beside it, this name starts with a capital. Because its first two letters
     * are capitals, getSAPBChartTime yields the property name SAPBChartTime under the JavaBeans
     * rule, so it still matches the field.
     */
    private String SAPBChartTime; // 窦性房性早搏出现的时间
    private int vPBCnt;         // 室性早搏总数；
    private int sVPBCnt;        // 窦性室性早搏数，连续4次及以上
    private String sVPBChart;   // 窦性室性早搏连续4次及以上图片
    /**
     * Same capitalised pattern as SAPBChartTime; its accessors are getSVPBChartTime and
     * setSVPBChartTime.
     */
    private String SVPBChartTime;  // 窦性室性早搏出现的时间

    /**
     * The af group holds rate, beat and span summaries in separate fields; afMeanHR and afMaxHR
     * are set independently, with no check that the maximum is at least the mean.
     */
    private int afCnt;          // 房颤事件个数
    private int afTotalBeatCnt; // 房颤总心搏数
    private int afMeanHR;       // 房颤平均心率
    private float afTotalTimeSpan;  // 房颤总时间
    private String afMaxTime;   // 房颤最长时间点
    private float afMaxTimeSpan;    // 房颤最长时间
    private int afMaxHR;        // 房颤最大心率
    private int afMaxBeatCnt;   // 房颤最长时间心搏数
    private String afMaxChart;  // 房颤最长时间图片

    /* 按照二联宫格图进行心律失常判断 */
    private int bAPBCnt;        // 二联律每日次数：房性二联律
    /**
     * The bAPB, nNA and nAA groups each hold a longest time point as String, its span as float and
     * a chart String, set by separate calls that nothing keeps in step.
     */
    private String bAPBMaxTime; // 二联律（房性）最长时间点
    private float bAPBMaxTimeSpan;  // 二联律（房性）最长时间
    private String bAPBMaxChart;    // 二联律（房性）最长时间图片
    /**
     * Only a count is kept for tAPB; the nNA and nAA fields that follow carry longest-episode
     * details but no count of their own.
     */
    private int tAPBCnt;        // 三联律每日次数：房性三联律
    private String nNAMaxTime;  // 房性二联律之二联律，早早前连，邻右
    private float nNAMaxTimeSpan;    // 房性二联律之二联律最长时间
    private String nNAMaxChart; // 房性二联律之二联律最长时间图片
    private String nAAMaxTime;  // 房性三联律之三联律，早早早连，间右
    private float nAAMaxTimeSpan;    // 房性三联律之三联律最长时间
    private String nAAMaxChart; // 房性三联律之三联律最长时间图片
    /**
     * This group stores its time as pAPBMaxChartTime rather than a MaxTime field, and has no span
     * field.
     */
    private int pAPBCnt;        // 成对房早数量：房性早-房性早
    private String pAPBMaxChart;//成对房早 （房性早-房性早）
    private String pAPBMaxChartTime;//成对房早 （房性早-房性早）时间

    /**
     * The aT group describes two separate episodes: the LG fields carry a beat count, the Max
     * fields a heart rate, and neither has a span field.
     */
    private int aTCnt;      // 房速发作总次数
    private String aTLGTime;    // 房速A联律最长时间点
    private int aTLGBeatCnt;    // 房速A联律最多心搏数
    private String aTLGChart;   // 房速A联律最多心搏图片
    private String aTMaxTime;   // 房速最长时间点
    private int aTMaxHR;        // 房速最长持续发作心率最大值
    private String aTMaxChart;  // 房速最长持续发作图片

    /**
     * From here the ventricular fields mirror the atrial ones from bAPBCnt through aTMaxChart,
     * field for field and type for type.
     */
    private int bVPBCnt;        // 二联律每日次数：室性二联律
    private String bVPBMaxTime; // 二联律（室性）最长时间点
    private float bVPBMaxTimeSpan;  // 二联律（室性）最长时间
    private String bVPBMaxChart;    // 二联律（室性）最长时间图片
    private int tVPBCnt;        // 三联律每日次数：室性三联律
    /**
     * Unlike nNAMaxTime, this name and its accessors start with a capital N, while its span and
     * chart siblings use a lowercase n, so each of the three must be spelled individually when the
     * group is mapped.
     */
    private String NNVMaxTime;  // 室性二联律之二联律，早早前连，邻右
    private float nNVMaxTimeSpan;    // 室性二联律之二联律最长时间
    private String nNVMaxChart; // 室性二联律之二联律最长时间图片
    private String nVVMaxTime;  // 室性三联律之三联律，早早早连，间右
    private float nVVMaxTimeSpan;    // 室性三联律之三联律最长时间
    /**
     * Capital N again, unlike nVVMaxTime and nVVMaxTimeSpan above it; its accessors are
     * getNVVMaxChart and setNVVMaxChart.
     */
    private String NVVMaxChart; // 室性三联律之三联律最长时间图片
    private int pVPBCnt;        // 成对室早数量：室性早-室性早
    private String pVPBMaxChart;// 成对室早 （室性早-室性早）
    private String pVPBMaxChartTime;//成对室早 （室性早-室性早）时间

    /**
     * Same layout as the aT group: an LG episode with a beat count and a Max episode with a heart
     * rate.
     */
    private int vTCnt;      // 室速发作总次数
    private String vTLGTime;    // 室速A联律最长时间点
    private int vTLGBeatCnt;    // 室速A联律最多心搏数
    private String vTLGChart;   // 室速A联律最多心搏图片
    private String vTMaxTime;   // 室速最长时间点
    private int vTMaxHR;        // 室速最长持续发作心率最大值
    private String vTMaxChart;  // 室速最长持续发作图片

    /**
     * Returns the stored value with no computation; meanHR is not derived here from totalBeatCnt
     * or any span.
     */
    public int getMeanHR() {
        return meanHR;
    }

    /**
     * Accepts any int, including negative values, and silently overwrites the previous one;
     * nothing is notified of the change.
     */
    public void setMeanHR(int meanHR) {
        this.meanHR = meanHR;
    }

    public int getFastHR() {
        return fastHR;
    }

    public void setFastHR(int fastHR) {
        this.fastHR = fastHR;
    }

    public String getFastHRTime() {
        return fastHRTime;
    }

    /**
     * A null argument is stored as null and later shows as fastHRTime='null' in toString.
     */
    public void setFastHRTime(String fastHRTime) {
        this.fastHRTime = fastHRTime;
    }

    public String getFastHRChart() {
        return fastHRChart;
    }

    /**
     * Stores the reference only; a later call replaces it and the previous string is dropped.
     */
    public void setFastHRChart(String fastHRChart) {
        this.fastHRChart = fastHRChart;
    }

    public int getSlowestHR() {
        return slowestHR;
    }

    /**
     * No range check, so 0 or a negative rate is stored just like a real reading.
     */
    public void setSlowestHR(int slowestHR) {
        this.slowestHR = slowestHR;
    }

    public String getSlowestHRTime() {
        return slowestHRTime;
    }

    public void setSlowestHRTime(String slowestHRTime) {
        this.slowestHRTime = slowestHRTime;
    }

    public String getSlowestHRChart() {
        return slowestHRChart;
    }

    public void setSlowestHRChart(String slowestHRChart) {
        this.slowestHRChart = slowestHRChart;
    }

    public int getTachyCnt() {
        return tachyCnt;
    }

    public void setTachyCnt(int tachyCnt) {
        this.tachyCnt = tachyCnt;
    }

    public int getTachyBeatCnt() {
        return tachyBeatCnt;
    }

    public void setTachyBeatCnt(int tachyBeatCnt) {
        this.tachyBeatCnt = tachyBeatCnt;
    }

    public float getTachyTotalTimeSpan() {
        return tachyTotalTimeSpan;
    }

    /**
     * Takes a float, so a double from the caller needs an explicit cast and is rounded to the
     * nearest float; 0.1 becomes about 0.100000001.
     */
    public void setTachyTotalTimeSpan(float tachyTotalTimeSpan) {
        this.tachyTotalTimeSpan = tachyTotalTimeSpan;
    }

    public String getTachyMaxTime() {
        return tachyMaxTime;
    }

    public void setTachyMaxTime(String tachyMaxTime) {
        this.tachyMaxTime = tachyMaxTime;
    }

    public float getTachyMaxTimeSpan() {
        return tachyMaxTimeSpan;
    }

    /**
     * Set independently of setTachyTotalTimeSpan, so a longest span above the total is stored
     * without complaint.
     */
    public void setTachyMaxTimeSpan(float tachyMaxTimeSpan) {
        this.tachyMaxTimeSpan = tachyMaxTimeSpan;
    }

    public String getTachyMaxChart() {
        return tachyMaxChart;
    }

    public void setTachyMaxChart(String tachyMaxChart) {
        this.tachyMaxChart = tachyMaxChart;
    }

    public int getBradyCnt() {
        return bradyCnt;
    }

    public void setBradyCnt(int bradyCnt) {
        this.bradyCnt = bradyCnt;
    }

    public int getBradyBeatCnt() {
        return bradyBeatCnt;
    }

    public void setBradyBeatCnt(int bradyBeatCnt) {
        this.bradyBeatCnt = bradyBeatCnt;
    }

    public float getBradyTotalTimeSpan() {
        return bradyTotalTimeSpan;
    }

    /**
     * NaN and infinity are stored unchanged and print as NaN or Infinity in toString.
     */
    public void setBradyTotalTimeSpan(float bradyTotalTimeSpan) {
        this.bradyTotalTimeSpan = bradyTotalTimeSpan;
    }

    public String getBradyMaxTime() {
        return bradyMaxTime;
    }

    public void setBradyMaxTime(String bradyMaxTime) {
        this.bradyMaxTime = bradyMaxTime;
    }

    public float getBradyMaxTimeSpan() {
        return bradyMaxTimeSpan;
    }

    public void setBradyMaxTimeSpan(float bradyMaxTimeSpan) {
        this.bradyMaxTimeSpan = bradyMaxTimeSpan;
    }

    public String getBradyMaxChart() {
        return bradyMaxChart;
    }

    public void setBradyMaxChart(String bradyMaxChart) {
        this.bradyMaxChart = bradyMaxChart;
    }

    public int getArrestCnt() {
        return arrestCnt;
    }

    /**
     * Any int is accepted; a count of 0 with arrestMaxTime still set is not prevented.
     */
    public void setArrestCnt(int arrestCnt) {
        this.arrestCnt = arrestCnt;
    }

    public String getArrestMaxTime() {
        return arrestMaxTime;
    }

    public void setArrestMaxTime(String arrestMaxTime) {
        this.arrestMaxTime = arrestMaxTime;
    }

    public float getArrestMaxTimeSpan() {
        return arrestMaxTimeSpan;
    }

    public void setArrestMaxTimeSpan(float arrestMaxTimeSpan) {
        this.arrestMaxTimeSpan = arrestMaxTimeSpan;
    }

    public String getArrestMaxChart() {
        return arrestMaxChart;
    }

    public void setArrestMaxChart(String arrestMaxChart) {
        this.arrestMaxChart = arrestMaxChart;
    }

    public String getTendencyChart() {
        return tendencyChart;
    }

    public void setTendencyChart(String tendencyChart) {
        this.tendencyChart = tendencyChart;
    }

    public int getTotalBeatCnt() {
        return totalBeatCnt;
    }

    /**
     * A total computed past 2147483647 wraps to a negative int before it arrives here and is
     * stored as that negative number.
     */
    public void setTotalBeatCnt(int totalBeatCnt) {
        this.totalBeatCnt = totalBeatCnt;
    }

    public int getArtifactCnt() {
        return artifactCnt;
    }

    public void setArtifactCnt(int artifactCnt) {
        this.artifactCnt = artifactCnt;
    }

    public int getaPBCnt() {
        return aPBCnt;
    }

    public void setaPBCnt(int aPBCnt) {
        this.aPBCnt = aPBCnt;
    }

    public int getsAPBCnt() {
        return sAPBCnt;
    }

    public void setsAPBCnt(int sAPBCnt) {
        this.sAPBCnt = sAPBCnt;
    }

    public String getsAPBChart() {
        return sAPBChart;
    }

    public void setsAPBChart(String sAPBChart) {
        this.sAPBChart = sAPBChart;
    }

    public String getSAPBChartTime() {
        return SAPBChartTime;
    }

    public void setSAPBChartTime(String SAPBChartTime) {
        this.SAPBChartTime = SAPBChartTime;
    }

    public int getvPBCnt() {
        return vPBCnt;
    }

    public void setvPBCnt(int vPBCnt) {
        this.vPBCnt = vPBCnt;
    }

    public int getsVPBCnt() {
        return sVPBCnt;
    }

    public void setsVPBCnt(int sVPBCnt) {
        this.sVPBCnt = sVPBCnt;
    }

    public String getsVPBChart() {
        return sVPBChart;
    }

    public void setsVPBChart(String sVPBChart) {
        this.sVPBChart = sVPBChart;
    }

    public String getSVPBChartTime() {
        return SVPBChartTime;
    }

    public void setSVPBChartTime(String SVPBChartTime) {
        this.SVPBChartTime = SVPBChartTime;
    }

    public int getAfCnt() {
        return afCnt;
    }

    /**
     * Independent of afTotalBeatCnt and afTotalTimeSpan; setting a count leaves the other af
     * fields as they were.
     */
    public void setAfCnt(int afCnt) {
        this.afCnt = afCnt;
    }

    public int getAfTotalBeatCnt() {
        return afTotalBeatCnt;
    }

    public void setAfTotalBeatCnt(int afTotalBeatCnt) {
        this.afTotalBeatCnt = afTotalBeatCnt;
    }

    public int getAfMeanHR() {
        return afMeanHR;
    }

    public void setAfMeanHR(int afMeanHR) {
        this.afMeanHR = afMeanHR;
    }

    public float getAfTotalTimeSpan() {
        return afTotalTimeSpan;
    }

    public void setAfTotalTimeSpan(float afTotalTimeSpan) {
        this.afTotalTimeSpan = afTotalTimeSpan;
    }

    public String getAfMaxTime() {
        return afMaxTime;
    }

    public void setAfMaxTime(String afMaxTime) {
        this.afMaxTime = afMaxTime;
    }

    public float getAfMaxTimeSpan() {
        return afMaxTimeSpan;
    }

    public void setAfMaxTimeSpan(float afMaxTimeSpan) {
        this.afMaxTimeSpan = afMaxTimeSpan;
    }

    public int getAfMaxHR() {
        return afMaxHR;
    }

    public void setAfMaxHR(int afMaxHR) {
        this.afMaxHR = afMaxHR;
    }

    public int getAfMaxBeatCnt() {
        return afMaxBeatCnt;
    }

    public void setAfMaxBeatCnt(int afMaxBeatCnt) {
        this.afMaxBeatCnt = afMaxBeatCnt;
    }

    public String getAfMaxChart() {
        return afMaxChart;
    }

    public void setAfMaxChart(String afMaxChart) {
        this.afMaxChart = afMaxChart;
    }

    /**
     * Returns 0 when no bAPB count was set, the same as a recorded count of zero.
     */
    public int getbAPBCnt() {
        return bAPBCnt;
    }

    public void setbAPBCnt(int bAPBCnt) {
        this.bAPBCnt = bAPBCnt;
    }

    public String getbAPBMaxTime() {
        return bAPBMaxTime;
    }

    public void setbAPBMaxTime(String bAPBMaxTime) {
        this.bAPBMaxTime = bAPBMaxTime;
    }

    public float getbAPBMaxTimeSpan() {
        return bAPBMaxTimeSpan;
    }

    /**
     * Stored as a float with no link to bAPBMaxTime; each must be set by its own call.
     */
    public void setbAPBMaxTimeSpan(float bAPBMaxTimeSpan) {
        this.bAPBMaxTimeSpan = bAPBMaxTimeSpan;
    }

    public String getbAPBMaxChart() {
        return bAPBMaxChart;
    }

    public void setbAPBMaxChart(String bAPBMaxChart) {
        this.bAPBMaxChart = bAPBMaxChart;
    }

    public int gettAPBCnt() {
        return tAPBCnt;
    }

    public void settAPBCnt(int tAPBCnt) {
        this.tAPBCnt = tAPBCnt;
    }

    /**
     * Returns null until setnNAMaxTime is called.
     */
    public String getnNAMaxTime() {
        return nNAMaxTime;
    }

    public void setnNAMaxTime(String nNAMaxTime) {
        this.nNAMaxTime = nNAMaxTime;
    }

    public float getnNAMaxTimeSpan() {
        return nNAMaxTimeSpan;
    }

    public void setnNAMaxTimeSpan(float nNAMaxTimeSpan) {
        this.nNAMaxTimeSpan = nNAMaxTimeSpan;
    }

    public String getnNAMaxChart() {
        return nNAMaxChart;
    }

    public void setnNAMaxChart(String nNAMaxChart) {
        this.nNAMaxChart = nNAMaxChart;
    }

    public String getnAAMaxTime() {
        return nAAMaxTime;
    }

    public void setnAAMaxTime(String nAAMaxTime) {
        this.nAAMaxTime = nAAMaxTime;
    }

    public float getnAAMaxTimeSpan() {
        return nAAMaxTimeSpan;
    }

    public void setnAAMaxTimeSpan(float nAAMaxTimeSpan) {
        this.nAAMaxTimeSpan = nAAMaxTimeSpan;
    }

    public String getnAAMaxChart() {
        return nAAMaxChart;
    }

    public void setnAAMaxChart(String nAAMaxChart) {
        this.nAAMaxChart = nAAMaxChart;
    }

    public int getpAPBCnt() {
        return pAPBCnt;
    }

    /**
     * The pair count does not update pAPBMaxChart or pAPBMaxChartTime; callers set those
     * separately.
     */
    public void setpAPBCnt(int pAPBCnt) {
        this.pAPBCnt = pAPBCnt;
    }

    public String getpAPBMaxChart() {
        return pAPBMaxChart;
    }

    public void setpAPBMaxChart(String pAPBMaxChart) {
        this.pAPBMaxChart = pAPBMaxChart;
    }

    public String getpAPBMaxChartTime() {
        return pAPBMaxChartTime;
    }

    public void setpAPBMaxChartTime(String pAPBMaxChartTime) {
        this.pAPBMaxChartTime = pAPBMaxChartTime;
    }

    /**
     * Returns the episode count only; the LG and Max details are read through their own getters.
     */
    public int getaTCnt() {
        return aTCnt;
    }

    public void setaTCnt(int aTCnt) {
        this.aTCnt = aTCnt;
    }

    public String getaTLGTime() {
        return aTLGTime;
    }

    public void setaTLGTime(String aTLGTime) {
        this.aTLGTime = aTLGTime;
    }

    public int getaTLGBeatCnt() {
        return aTLGBeatCnt;
    }

    public void setaTLGBeatCnt(int aTLGBeatCnt) {
        this.aTLGBeatCnt = aTLGBeatCnt;
    }

    public String getaTLGChart() {
        return aTLGChart;
    }

    public void setaTLGChart(String aTLGChart) {
        this.aTLGChart = aTLGChart;
    }

    public String getaTMaxTime() {
        return aTMaxTime;
    }

    public void setaTMaxTime(String aTMaxTime) {
        this.aTMaxTime = aTMaxTime;
    }

    public int getaTMaxHR() {
        return aTMaxHR;
    }

    public void setaTMaxHR(int aTMaxHR) {
        this.aTMaxHR = aTMaxHR;
    }

    public String getaTMaxChart() {
        return aTMaxChart;
    }

    public void setaTMaxChart(String aTMaxChart) {
        this.aTMaxChart = aTMaxChart;
    }

    /**
     * Returns 0 when unset, like every other int getter here.
     */
    public int getbVPBCnt() {
        return bVPBCnt;
    }

    public void setbVPBCnt(int bVPBCnt) {
        this.bVPBCnt = bVPBCnt;
    }

    public String getbVPBMaxTime() {
        return bVPBMaxTime;
    }

    public void setbVPBMaxTime(String bVPBMaxTime) {
        this.bVPBMaxTime = bVPBMaxTime;
    }

    public float getbVPBMaxTimeSpan() {
        return bVPBMaxTimeSpan;
    }

    public void setbVPBMaxTimeSpan(float bVPBMaxTimeSpan) {
        this.bVPBMaxTimeSpan = bVPBMaxTimeSpan;
    }

    public String getbVPBMaxChart() {
        return bVPBMaxChart;
    }

    public void setbVPBMaxChart(String bVPBMaxChart) {
        this.bVPBMaxChart = bVPBMaxChart;
    }

    public int gettVPBCnt() {
        return tVPBCnt;
    }

    public void settVPBCnt(int tVPBCnt) {
        this.tVPBCnt = tVPBCnt;
    }

    /**
     * The capital N carries into the JavaBeans property name, which stays NNVMaxTime because its
     * first two letters are capitals.
     */
    public String getNNVMaxTime() {
        return NNVMaxTime;
    }

    /**
     * Stores the text verbatim; null is kept as null.
     */
    public void setNNVMaxTime(String NNVMaxTime) {
        this.NNVMaxTime = NNVMaxTime;
    }

    public float getnNVMaxTimeSpan() {
        return nNVMaxTimeSpan;
    }

    public void setnNVMaxTimeSpan(float nNVMaxTimeSpan) {
        this.nNVMaxTimeSpan = nNVMaxTimeSpan;
    }

    public String getnNVMaxChart() {
        return nNVMaxChart;
    }

    public void setnNVMaxChart(String nNVMaxChart) {
        this.nNVMaxChart = nNVMaxChart;
    }

    public String getnVVMaxTime() {
        return nVVMaxTime;
    }

    public void setnVVMaxTime(String nVVMaxTime) {
        this.nVVMaxTime = nVVMaxTime;
    }

    public float getnVVMaxTimeSpan() {
        return nVVMaxTimeSpan;
    }

    public void setnVVMaxTimeSpan(float nVVMaxTimeSpan) {
        this.nVVMaxTimeSpan = nVVMaxTimeSpan;
    }

    public String getNVVMaxChart() {
        return NVVMaxChart;
    }

    /**
     * Derives the property name NVVMaxChart, capital N kept, while the neighbouring span field
     * maps to nVVMaxTimeSpan.
     */
    public void setNVVMaxChart(String NVVMaxChart) {
        this.NVVMaxChart = NVVMaxChart;
    }

    public int getpVPBCnt() {
        return pVPBCnt;
    }

    public void setpVPBCnt(int pVPBCnt) {
        this.pVPBCnt = pVPBCnt;
    }

    public String getpVPBMaxChart() {
        return pVPBMaxChart;
    }

    public void setpVPBMaxChart(String pVPBMaxChart) {
        this.pVPBMaxChart = pVPBMaxChart;
    }

    public String getpVPBMaxChartTime() {
        return pVPBMaxChartTime;
    }

    public void setpVPBMaxChartTime(String pVPBMaxChartTime) {
        this.pVPBMaxChartTime = pVPBMaxChartTime;
    }

    /**
     * Returns the stored count with no relation enforced to the vTLG or vTMax fields.
     */
    public int getvTCnt() {
        return vTCnt;
    }

    public void setvTCnt(int vTCnt) {
        this.vTCnt = vTCnt;
    }

    public String getvTLGTime() {
        return vTLGTime;
    }

    public void setvTLGTime(String vTLGTime) {
        this.vTLGTime = vTLGTime;
    }

    public int getvTLGBeatCnt() {
        return vTLGBeatCnt;
    }

    public void setvTLGBeatCnt(int vTLGBeatCnt) {
        this.vTLGBeatCnt = vTLGBeatCnt;
    }

    public String getvTLGChart() {
        return vTLGChart;
    }

    public void setvTLGChart(String vTLGChart) {
        this.vTLGChart = vTLGChart;
    }

    public String getvTMaxTime() {
        return vTMaxTime;
    }

    public void setvTMaxTime(String vTMaxTime) {
        this.vTMaxTime = vTMaxTime;
    }

    public int getvTMaxHR() {
        return vTMaxHR;
    }

    /**
     * No range check; any int, negative included, is stored.
     */
    public void setvTMaxHR(int vTMaxHR) {
        this.vTMaxHR = vTMaxHR;
    }

    public String getvTMaxChart() {
        return vTMaxChart;
    }

    public void setvTMaxChart(String vTMaxChart) {
        this.vTMaxChart = vTMaxChart;
    }

    /**
     * Only toString is overridden; equals and hashCode come from Object, so two instances with
     * identical field values still differ under equals and hash as separate keys.
     */
    @Override
    public String toString() {
        // Builds the text by concatenation in field declaration order: numbers print bare and
        // Strings in single quotes, so an unset chart shows as fastHRChart='null' and an unset
        // span as tachyTotalTimeSpan=0.0. A fresh instance therefore begins
        // ArrhythmiaRetItem{meanHR=0, fastHR=0, fastHRTime='null'. A newly added field appears
        // only if it is given its own entry here.
        return "ArrhythmiaRetItem{" +
                "meanHR=" + meanHR +
                ", fastHR=" + fastHR +
                ", fastHRTime='" + fastHRTime + '\'' +
                ", fastHRChart='" + fastHRChart + '\'' +
                ", slowestHR=" + slowestHR +
                ", slowestHRTime='" + slowestHRTime + '\'' +
                ", slowestHRChart='" + slowestHRChart + '\'' +
                ", tachyCnt=" + tachyCnt +
                ", tachyBeatCnt=" + tachyBeatCnt +
                ", tachyTotalTimeSpan=" + tachyTotalTimeSpan +
                ", tachyMaxTime='" + tachyMaxTime + '\'' +
                ", tachyMaxTimeSpan=" + tachyMaxTimeSpan +
                ", tachyMaxChart='" + tachyMaxChart + '\'' +
                ", bradyCnt=" + bradyCnt +
                ", bradyBeatCnt=" + bradyBeatCnt +
                ", bradyTotalTimeSpan=" + bradyTotalTimeSpan +
                ", bradyMaxTime='" + bradyMaxTime + '\'' +
                ", bradyMaxTimeSpan=" + bradyMaxTimeSpan +
                ", bradyMaxChart='" + bradyMaxChart + '\'' +
                ", arrestCnt=" + arrestCnt +
                ", arrestMaxTime='" + arrestMaxTime + '\'' +
                ", arrestMaxTimeSpan=" + arrestMaxTimeSpan +
                ", arrestMaxChart='" + arrestMaxChart + '\'' +
                ", tendencyChart='" + tendencyChart + '\'' +
                ", totalBeatCnt=" + totalBeatCnt +
                ", artifactCnt=" + artifactCnt +
                ", aPBCnt=" + aPBCnt +
                ", sAPBCnt=" + sAPBCnt +
                ", sAPBChart='" + sAPBChart + '\'' +
                ", SAPBChartTime='" + SAPBChartTime + '\'' +
                ", vPBCnt=" + vPBCnt +
                ", sVPBCnt=" + sVPBCnt +
                ", sVPBChart='" + sVPBChart + '\'' +
                ", SVPBChartTime='" + SVPBChartTime + '\'' +
                ", afCnt=" + afCnt +
                ", afTotalBeatCnt=" + afTotalBeatCnt +
                ", afMeanHR=" + afMeanHR +
                ", afTotalTimeSpan=" + afTotalTimeSpan +
                ", afMaxTime='" + afMaxTime + '\'' +
                ", afMaxTimeSpan=" + afMaxTimeSpan +
                ", afMaxHR=" + afMaxHR +
                ", afMaxBeatCnt=" + afMaxBeatCnt +
                ", afMaxChart='" + afMaxChart + '\'' +
                ", bAPBCnt=" + bAPBCnt +
                ", bAPBMaxTime='" + bAPBMaxTime + '\'' +
                ", bAPBMaxTimeSpan=" + bAPBMaxTimeSpan +
                ", bAPBMaxChart='" + bAPBMaxChart + '\'' +
                ", tAPBCnt=" + tAPBCnt +
                ", nNAMaxTime='" + nNAMaxTime + '\'' +
                ", nNAMaxTimeSpan=" + nNAMaxTimeSpan +
                ", nNAMaxChart='" + nNAMaxChart + '\'' +
                ", nAAMaxTime='" + nAAMaxTime + '\'' +
                ", nAAMaxTimeSpan=" + nAAMaxTimeSpan +
                ", nAAMaxChart='" + nAAMaxChart + '\'' +
                ", pAPBCnt=" + pAPBCnt +
                ", pAPBMaxChart='" + pAPBMaxChart + '\'' +
                ", pAPBMaxChartTime='" + pAPBMaxChartTime + '\'' +
                ", aTCnt=" + aTCnt +
                ", aTLGTime='" + aTLGTime + '\'' +
                ", aTLGBeatCnt=" + aTLGBeatCnt +
                ", aTLGChart='" + aTLGChart + '\'' +
                ", aTMaxTime='" + aTMaxTime + '\'' +
                ", aTMaxHR=" + aTMaxHR +
                ", aTMaxChart='" + aTMaxChart + '\'' +
                ", bVPBCnt=" + bVPBCnt +
                ", bVPBMaxTime='" + bVPBMaxTime + '\'' +
                ", bVPBMaxTimeSpan=" + bVPBMaxTimeSpan +
                ", bVPBMaxChart='" + bVPBMaxChart + '\'' +
                ", tVPBCnt=" + tVPBCnt +
                ", NNVMaxTime='" + NNVMaxTime + '\'' +
                ", nNVMaxTimeSpan=" + nNVMaxTimeSpan +
                ", nNVMaxChart='" + nNVMaxChart + '\'' +
                ", nVVMaxTime='" + nVVMaxTime + '\'' +
                ", nVVMaxTimeSpan=" + nVVMaxTimeSpan +
                ", NVVMaxChart='" + NVVMaxChart + '\'' +
                ", pVPBCnt=" + pVPBCnt +
                ", pVPBMaxChart='" + pVPBMaxChart + '\'' +
                ", pVPBMaxChartTime='" + pVPBMaxChartTime + '\'' +
                ", vTCnt=" + vTCnt +
                ", vTLGTime='" + vTLGTime + '\'' +
                ", vTLGBeatCnt=" + vTLGBeatCnt +
                ", vTLGChart='" + vTLGChart + '\'' +
                ", vTMaxTime='" + vTMaxTime + '\'' +
                ", vTMaxHR=" + vTMaxHR +
                ", vTMaxChart='" + vTMaxChart + '\'' +
                '}';
    }
}

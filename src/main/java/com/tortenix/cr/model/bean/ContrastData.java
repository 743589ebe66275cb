package com.tortenix.cr.model.bean;

/**
 * With private fields and no accessors, nothing outside this class can read or set these values.
 */
public class ContrastData {
    //每个报表的标题
    private String title;
    //横座标 起始时间\终止时间
    private String[] xTimes;

    //数值大小
    private double[] datas;

}

/*
 * Carries report rows plus three response status strings; unlike most replies here it does not
 * extend Result, so it holds its own status fields.
 */
package com.tortenix.cr.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortenix.cr.model.bean.ReportData;

import java.util.List;

public class GetReportDataResponse {
    /**
     * Bound to the JSON key "DataList"; null if the reply omits it.
     */
    @Expose
    @SerializedName("DataList")
    private List<ReportData> dataList;

    public List<ReportData> getDataList() {
        return dataList;
    }

    public void setDataList(List<ReportData> dataList) {
        this.dataList = dataList;
    }

    /**
     * All three are Strings, so even ResponseSuccess is text that callers compare rather than a
     * boolean they test.
     */
    private String ResponseRemark;
    private String ResponseState;
    private String ResponseSuccess;

    public String getResponseRemark() {
        return ResponseRemark;
    }

    public void setResponseRemark(String responseRemark) {
        ResponseRemark = responseRemark;
    }

    public String getResponseState() {
        return ResponseState;
    }

    public void setResponseState(String responseState) {
        ResponseState = responseState;
    }

    public String getResponseSuccess() {
        return ResponseSuccess;
    }

    public void setResponseSuccess(String responseSuccess) {
        ResponseSuccess = responseSuccess;
    }
}

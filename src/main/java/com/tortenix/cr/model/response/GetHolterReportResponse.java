package com.tortenix.cr.model.response;

/**
 * 获取Holter报告的返回：目前只用到公共结果
 */
public class GetHolterReportResponse extends Result {
}

package com.tortenix.cr.model.request;

/**
 * 获取app最新版本请求体
 */
public class GetVersionInfoRequest {

}

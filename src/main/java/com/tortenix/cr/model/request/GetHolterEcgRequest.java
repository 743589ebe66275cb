package com.tortenix.cr.model.request;

/**
 * 请求体：目前没有调用方设置它的字段
 */
public class GetHolterEcgRequest {
}

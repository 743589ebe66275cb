package com.tortenix.cr.model.response;

/**
 * 运动处方列表(GetProSports)的一项：目前没有调用方读取它的字段
 */
public class SportData {
}

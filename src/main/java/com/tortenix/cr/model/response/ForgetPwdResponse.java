package com.tortenix.cr.model.response;

/**
 * 忘记密码的返回：只用到公共结果
 */
public class ForgetPwdResponse extends Result {
}

package com.landeno.basemodule.http.config;

/**
 * <p>所有请求返回码均遵循该类中定义的标准</p>
 *
 */
public class BaseResponseCode {

	/**
	 * 成功响应码
	 */
	public static final String CODE_SUCCESS = "E00000000";
}

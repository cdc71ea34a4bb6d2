/*
 * Holds app-wide request constants. The base URL is taken from BaseURL, VERSION is set in a static
 * block according to the debug flag, and the app name is fixed. RequestParamConfig reads VERSION
 * and APP_NAME.
 */
package com.landeno.basemodule.http.config;

import com.landeno.basemodule.http.url.BaseURL;
import com.landeno.thirdpatrymodule.constant.Debug;

/**
 * <p>统一配置</p> 
 */
public class BasicConfig {
	
	private static final boolean DEBUG = Debug.LOG_DEBUG;
	/**
	 * 服务器BaseUrl（请求通用前缀）
	 */
	public static final String BaseUrl = BaseURL.getBaseUrl();
	
	/**
	 * <p>app上传到服务器的版本号</p>
	 * 对应服务器formal_ver_number
	 */
	public static final String VERSION ;
	static{
		if(DEBUG){
			VERSION = "0.9";
		}else{
			VERSION = "0.9";
		}
	}
	
	/**
	 * <p>APP 名称</p>
	 */
	public static final String APP_NAME = "remenbiaoqing_android";

}

package com.landeno.basemodule.http.config;

import android.content.Context;

import com.landeno.httpmodule.util.BeanHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     公用请求参数配置
 *     公有PAI请求参数中必传参数
 *     有唯一标示和版本号
 * </p>
 */
public class RequestParamConfig {


	/**
	 * <p>获取请求的通用参数</p>
	 * <p>
	 *     该方法将公用参数的
	 *     <ul>
	 *         <li>当前版本号</li>
	 *         <li>APP 名称</li>
	 *     </ul>
	 * </p>
	 */
	public static Map<String, String> getRequestParam(Context context , Object object){
		// If bean conversion throws, this empty map is returned without ver or appname.
		Map<String, String> requestMap = new HashMap<String, String>();
		try {
			//<editor-fold desc="将请求参数转换成Map">
			requestMap = BeanHelper.convertBeanToMap(object);
			//</editor-fold>

			//<editor-fold desc="添加版本号">
			requestMap.put("ver", BasicConfig.VERSION);
			// These keys are put after conversion, so they replace any bean fields with the same
			// names.
			requestMap.put("appname", BasicConfig.APP_NAME);
			//</editor-fold>

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestMap;
	}

}

/*
 * Error codes and messages for the custom exceptions, each code offset from BASE_EXCEPTION_CODE:
 * with base 2048, decrypt is 2049, encrypt 2050, JSON format 2051, fastjson parse 2052 and server
 * response 2053.
 */
package com.landeno.httpmodule.httpexception;

public class ExceptionConstants {
    public final static int BASE_EXCEPTION_CODE = 2048;
    //自定义加密解密错误码
    public final static int DECRYPT_EXCEPTION_CODE = BASE_EXCEPTION_CODE + 1;
    public final static String DECRYPT_EXCEPTION_MSG = "Sensitive data decrypt error";
    public final static int ENCRYPT_EXCEPTION_CODE = BASE_EXCEPTION_CODE + 2;
    public final static String ENCRYPT_EXCEPTION_MSG = "Sensitive data encryption error";
    //网络请求JSON格式化异常
    public final static int LOG_JSON_FORMAT_ERR_CODE = BASE_EXCEPTION_CODE + 3;
    public final static String LOG_JSON_FORMAT_ERR_MSG = "网络请求响应JSON格式化异常";
    //fastjson解析异常
    public final static int FASTJSON_PARSE_ERR_CODE = BASE_EXCEPTION_CODE + 4;
    public final static String FASTJSON_PARSE_ERR_MSG = "网络请求FASTJSON解析异常";
    //服务器响应异常
    public final static int SERVICE_RESPONSE_ERR_CODE = BASE_EXCEPTION_CODE + 5;
    /**
     * ExceptionFactory shows this message for every retrofit2 HttpException, whatever its status
     * code.
     */
    public final static String SERVICE_RESPOMSE_ERR_MSG = "服务器返回异常";

}

/*
 * Checked exception for network API failures carrying a code and message; ExceptionFactory tests
 * it first and toasts getNetWorkErrMsg() before the timeout and connection branches.
 */
package com.landeno.httpmodule.httpexception;

public class NetworkException extends Exception {
    private int netWorkErrCode; //自定义网络api异常时的错误码
    private String netWorkErrMsg;//自定义网络api异常时的错误信息

    public NetworkException(int errCode, String errMsg, Throwable e) {
        super(e);
        this.netWorkErrCode = errCode;
        this.netWorkErrMsg = errMsg;
    }

    public int getNetWorkErrCode() {
        return netWorkErrCode;
    }

    public String getNetWorkErrMsg() {
        return netWorkErrMsg;
    }
}

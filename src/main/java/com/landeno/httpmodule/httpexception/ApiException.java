/*
 * Checked exception that keeps a custom error code and message next to the wrapped cause;
 * getMessage() comes from the cause, not from errMsg.
 */
package com.landeno.httpmodule.httpexception;

public class ApiException extends Exception {
    private int errCode; //自定义网络api异常时的错误码
    private String errMsg;//自定义网络api异常时的错误信息

    public ApiException(int errCode, String errMsg, Throwable e) {
        super(e);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

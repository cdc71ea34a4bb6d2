/*
 * IOException subclass for JSON parsing failures with a code and message, so it can be thrown from
 * code that declares only IOException; ExceptionFactory toasts getJsonParseErrMsg().
 */
package com.landeno.httpmodule.httpexception;

import java.io.IOException;

public class JsonParseException extends IOException {
    private int errCode;
    private String jsonParseErrMsg;

    public JsonParseException(int errCode, String errMsg, Throwable e) {
        super(e);
        this.errCode = errCode;
        this.jsonParseErrMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getJsonParseErrMsg() {
        return jsonParseErrMsg;
    }
}

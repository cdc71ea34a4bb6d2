/*
 * Unchecked exception for encryption or signing failures, holding a code and message;
 * ExceptionFactory shows getEncryptionSignErrMsg() as a toast, and it needs no throws clause.
 */
package com.landeno.httpmodule.httpexception;

public class EncryptionAndSignException extends RuntimeException {
    private int errCode;
    private String EncryptionSignErrMsg;

    public EncryptionAndSignException(int errCode, String errMsg, Throwable e) {
        super(e);
        this.errCode = errCode;
        this.EncryptionSignErrMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getEncryptionSignErrMsg() {
        return EncryptionSignErrMsg;
    }
}

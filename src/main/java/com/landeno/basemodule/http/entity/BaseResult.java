package com.landeno.basemodule.http.entity;

/**
 * Fields every response carries. code is BaseResponseCode.CODE_SUCCESS on success; msg is the
 * server's message.
 */
public class BaseResult {
    public String code;
    public String msg;
}

package com.landeno.basemodule.http.entity;

/**
 * Parameters every request carries. The public fields of a request become its query parameters
 * (see RequestParamConfig).
 */
public class BaseRequest {
    public String a;
    public String c;
}

/*
 * Request for the diagram list, adding a paging cursor to the base fields.
 */
package com.landeno.bucketdiagram.bucketdiagram.http;

import com.landeno.basemodule.http.entity.BaseRequest;

/**
 * 图库请求
 */


public class DiagramListRequest extends BaseRequest {


    public String pt;//翻页指针
}

/*
 * Hot keywords query; it adds no fields to BaseRequest.
 */
package com.landeno.bucketdiagram.list.http.keywords;

import com.landeno.basemodule.http.entity.BaseRequest;

public class HotKeywordsRequest extends BaseRequest {

}

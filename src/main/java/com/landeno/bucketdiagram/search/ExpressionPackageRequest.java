/*
 * Adds the page number and keyword of an emoji-package search to BaseRequest's fields.
 */
package com.landeno.bucketdiagram.search;

import com.landeno.basemodule.http.entity.BaseRequest;

/**
 * 表情包搜索接口
 */
public class ExpressionPackageRequest extends BaseRequest{

    public int page;//	分页
    public String keywords;//关键词
}

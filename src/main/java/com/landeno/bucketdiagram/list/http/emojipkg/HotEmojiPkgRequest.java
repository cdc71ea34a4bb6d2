/*
 * Hot emoji package query; page is the 1-based page number to fetch.
 */
package com.landeno.bucketdiagram.list.http.emojipkg;

import com.landeno.basemodule.http.entity.BaseRequest;

public class HotEmojiPkgRequest extends BaseRequest {
    public int page;
}

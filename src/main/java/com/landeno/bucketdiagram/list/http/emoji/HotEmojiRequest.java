/*
 * Hot emoji query; pt holds the paging cursor, null or empty at first.
 */
package com.landeno.bucketdiagram.list.http.emoji;

import com.landeno.basemodule.http.entity.BaseRequest;

public class HotEmojiRequest extends BaseRequest {
    public String pt;
}

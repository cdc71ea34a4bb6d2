/*
 * Response body whose data list holds EmojiDetailItemResult entries next to the BaseResult fields.
 */
package com.landeno.bucketdiagram.detail.http;

import com.landeno.basemodule.http.entity.BaseResult;

import java.util.ArrayList;

public class EmojiDetailResult extends BaseResult {
    public ArrayList<EmojiDetailItemResult> data;
}

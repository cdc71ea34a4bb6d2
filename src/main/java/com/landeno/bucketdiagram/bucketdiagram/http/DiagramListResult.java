/*
 * Response for the diagram list: the base result fields plus a page of emoji items, which may be
 * null or empty.
 */
package com.landeno.bucketdiagram.bucketdiagram.http;

import com.landeno.basemodule.http.entity.BaseResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;

import java.util.ArrayList;

public class DiagramListResult extends BaseResult {
    public ArrayList<EmojiDetailItemResult> data;

}

/*
 * BaseResult subclass whose data field holds the list of emoji package items.
 */
package com.landeno.bucketdiagram.square.http.list;

import com.landeno.basemodule.http.entity.BaseResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;

import java.util.List;

public class SquareListResult extends BaseResult {
    public List<EmojiPkgItemResult> data;
}

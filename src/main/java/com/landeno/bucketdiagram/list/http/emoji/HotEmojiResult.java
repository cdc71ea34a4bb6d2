/*
 * Hot emoji response: the shared code and msg fields plus data, a list of emoji items.
 */
package com.landeno.bucketdiagram.list.http.emoji;

import com.landeno.basemodule.http.entity.BaseResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;

import java.util.ArrayList;

public class HotEmojiResult extends BaseResult {
    public ArrayList<EmojiDetailItemResult> data;
}

/*
 * Emoji package response: the shared code and msg fields plus data, a list of package items.
 */
package com.landeno.bucketdiagram.list.http.emojipkg;

import com.landeno.basemodule.http.entity.BaseResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;

import java.util.ArrayList;

public class HotEmojiPkgResult extends BaseResult {
    public ArrayList<EmojiPkgItemResult> data;
}

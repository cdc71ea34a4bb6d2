/*
 * Like-request reply; the activity reads only its code and msg.
 */
package com.landeno.bucketdiagram.detail.http.top;

import com.landeno.basemodule.http.entity.BaseResult;

public class EmojiDetailTopResult extends BaseResult{
}

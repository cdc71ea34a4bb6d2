/*
 * Like-request body: the package id, plus a type the activity sets to 1.
 */
package com.landeno.bucketdiagram.detail.http.top;

import com.landeno.basemodule.http.entity.BaseRequest;

public class EmojiDetailTopRequest extends BaseRequest {
    public String  pkgid;
    public int     type;
}

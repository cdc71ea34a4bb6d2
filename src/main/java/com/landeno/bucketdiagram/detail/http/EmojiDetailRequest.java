/*
 * Request body that adds a single pkgid string to the BaseRequest fields.
 */
package com.landeno.bucketdiagram.detail.http;

import com.landeno.basemodule.http.entity.BaseRequest;

public class EmojiDetailRequest extends BaseRequest {
    public String pkgid;
}

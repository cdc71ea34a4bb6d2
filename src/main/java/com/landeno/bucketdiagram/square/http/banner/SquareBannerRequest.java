/*
 * Adds nothing to BaseRequest; callers set the inherited c and a fields.
 */
package com.landeno.bucketdiagram.square.http.banner;

import com.landeno.basemodule.http.entity.BaseRequest;

public class SquareBannerRequest extends BaseRequest {
// {"c":"emoji","a":"packagebanner"}
}

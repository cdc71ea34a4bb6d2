/*
 * BaseResult subclass whose data field holds the list of banner entries.
 */
package com.landeno.bucketdiagram.square.http.banner;

import com.landeno.basemodule.http.entity.BaseResult;

import java.util.List;

public class SquareBannerResult extends BaseResult {

    public List<SquareBannerItemResult> data;
}

/*
 * Response wrapper that adds the FloatADItem payload to BaseResult.
 */
package com.landeno.bucketdiagram.floatview;

import com.landeno.basemodule.http.entity.BaseResult;

public class FloatADResult extends BaseResult {
    public FloatADItem data;
}

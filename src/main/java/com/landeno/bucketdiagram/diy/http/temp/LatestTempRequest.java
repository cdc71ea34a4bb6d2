/*
 * Request carrying a ptime string on top of BaseRequest's fields.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.entity.BaseRequest;

public class LatestTempRequest extends BaseRequest {
  public String ptime;
}

/*
 * Request carrying the tempcode of the template passed to ZanTemplate.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.entity.BaseRequest;

public class ZanTempRequest extends BaseRequest {
  public String tempcode;
}

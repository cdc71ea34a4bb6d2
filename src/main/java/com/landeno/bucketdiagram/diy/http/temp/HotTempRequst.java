/*
 * Request carrying only a page number on top of BaseRequest's fields.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.entity.BaseRequest;

public class HotTempRequst extends BaseRequest {
  public int page;
}

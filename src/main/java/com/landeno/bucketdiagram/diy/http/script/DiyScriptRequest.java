/*
 * Request body naming a template, by its tempcode, for the script call.
 */
package com.landeno.bucketdiagram.diy.http.script;

import com.landeno.basemodule.http.entity.BaseRequest;

public class DiyScriptRequest extends BaseRequest {

  public String tempcode;
}

/*
 * Result wrapper whose data field holds a list of template items.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.entity.BaseResult;

import java.util.ArrayList;

public class DiyTemplate extends BaseResult {
  public ArrayList<TemplateDetailIteam> data;


}

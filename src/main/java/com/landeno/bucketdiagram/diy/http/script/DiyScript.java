/*
 * Result wrapper whose data field holds the list of script items.
 */
package com.landeno.bucketdiagram.diy.http.script;

import com.landeno.basemodule.http.entity.BaseResult;

import java.util.List;

public class DiyScript extends BaseResult {
  public List<DiyScriptItem> data;
}

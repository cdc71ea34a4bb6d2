/*
 * Result wrapper for random templates, where each item in data also carries its own script list.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.entity.BaseResult;

import java.util.List;

/**
 * 随机得到的模板
 */

public class RandomTemp extends BaseResult {
  public List<RandomTempItem> data;

  public void setData(List<RandomTempItem> data) {
    this.data = data;
  }

  public List<RandomTempItem> getData() {
    return data;
  }
}

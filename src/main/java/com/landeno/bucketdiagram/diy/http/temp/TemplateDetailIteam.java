/*
 * Serializable template record used both as a list item from the network and as the entity that
 * TemplateDetailIteamDao stores. It keeps an id, template code, image url, type, a pTime string
 * and three counters. These are exposed as public fields and also through getters and setters.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import java.io.Serializable;

public class TemplateDetailIteam implements Serializable {

  /**
   * A fixed serialization id keeps earlier serialized instances readable as long as the field
   * layout stays compatible.
   */
  public static final long serialVersionUID = 1000202025L;

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  /**
   * pTime has no column in the DAO, so it comes back null after a row is stored and read again.
   */
  public String  pTime;
  public long    id;
  public String  tempCode;
  public String  gifUrl;
  public int     tempType;

  public TemplateDetailIteam() {
  }

  /**
   * Sets every field, pTime included.
   */
  public TemplateDetailIteam(long id, String tempCode, String gifUrl,
      int tempType, String pTime, int favCount, int downCount, int zanCount) {
    this.id = id;
    this.tempCode = tempCode;
    this.gifUrl = gifUrl;
    this.tempType = tempType;
    this.pTime = pTime;
    this.favCount = favCount;
    this.downCount = downCount;
    this.zanCount = zanCount;
  }

  /**
   * Leaves pTime null; the DAO's readEntity builds entities through this form because the table
   * has no pTime column.
   */
  public TemplateDetailIteam(long id, String tempCode, String gifUrl,
      int tempType, int favCount, int downCount, int zanCount) {
    this.id = id;
    this.tempCode = tempCode;
    this.gifUrl = gifUrl;
    this.tempType = tempType;
    this.favCount = favCount;
    this.downCount = downCount;
    this.zanCount = zanCount;
  }

  /**
   * 收藏数
   */
  public int favCount;

  /**
   * 下载数
   */
  public int downCount;

  /**
   * 点赞数
   */
  public int zanCount;


  public long getId() {return id;}

  public void setId(long id) {this.id = id;}

  public String getTempCode() {return tempCode;}

  public void setTempCode(String tempCode) {this.tempCode = tempCode;}

  public String getGifUrl() {return gifUrl;}

  public void setGifUrl(String gifUrl) {this.gifUrl = gifUrl;}

  public int getTempType() {return tempType;}

  public void setTempType(int tempType) {this.tempType = tempType;}

  public String getpTime() {
    return pTime;
  }

  public void setpTime(String pTime) {
    this.pTime = pTime;
  }

  public int getFavCount() {
    return favCount;
  }

  public void setFavCount(int favCount) {
    this.favCount = favCount;
  }

  public int getDownCount() {
    return downCount;
  }

  public void setDownCount(int downCount) {
    this.downCount = downCount;
  }

  public int getZanCount() {
    return zanCount;
  }

  public void setZanCount(int zanCount) {
    this.zanCount = zanCount;
  }
}

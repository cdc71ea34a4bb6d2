package com.landeno.bucketdiagram.diy.http.script;

/**
 * One phrase the server offers for a template. selcet is set only on the client, to mark the
 * phrase in use.
 */
public class DiyScriptItem {

  public String words;

  public boolean selcet;

  public String getWords() {
    return words;
  }

  public void setWords(String words) {
    this.words = words;
  }

  public boolean isSelcet() {
    return selcet;
  }

  public void setSelcet(boolean selcet) {
    this.selcet = selcet;
  }
}

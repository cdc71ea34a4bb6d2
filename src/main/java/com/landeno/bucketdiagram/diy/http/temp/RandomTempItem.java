/*
 * Template item extended with a script list, so one response gives both the template fields and
 * its script entries.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.bucketdiagram.diy.http.script.DiyScriptItem;

import java.util.List;

public class RandomTempItem extends TemplateDetailIteam {

  public List<DiyScriptItem> script;


  public void setScript(List<DiyScriptItem> script) {
    this.script = script;
  }

  public List<DiyScriptItem> getScript() {
    return script;
  }
}

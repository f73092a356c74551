/*
 * Request data object for the mtop.taobao.aihome.tac.execute API, version 1.0, needing neither
 * ecode nor session. Callers set msCodes and add entries to paramMap, which starts as an empty
 * HashMap so it can be filled without calling the setter first.
 */
package com.taobao.homeai.message.engine.extension.biz.request;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoAihomeTacExecuteRequest implements IMTOPDataObject {
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;
  public String API_NAME = "mtop.taobao.aihome.tac.execute";

  public String msCodes;

  public Map<String, Object> paramMap = new HashMap<>();

  public String getMsCodes() {
    return msCodes;
  }

  public void setMsCodes(String msCodes) {
    this.msCodes = msCodes;
  }

  public Map<String, Object> getParamMap() {
    return paramMap;
  }

  public void setParamMap(Map<String, Object> paramMap) {
    this.paramMap = paramMap;
  }
}

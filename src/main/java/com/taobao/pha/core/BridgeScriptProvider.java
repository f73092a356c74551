/*
 * Supplies the bridge script read from the pha-bridge.js resource; subclasses may override
 * getCustomScript, which returns null here.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.utils.ResourceUtils;

public abstract class BridgeScriptProvider {
  public String getBridgeScript() {
    return ResourceUtils.readResource("pha-bridge.js");
  }
  public String getCustomScript(String params) {
  return null;
  }
}

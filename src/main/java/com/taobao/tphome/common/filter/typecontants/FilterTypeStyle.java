/*
 * Names four filter display styles, each paired with the string that getValue returns; like every
 * method here, getValue forwards to $ipChange when it is set.
 */
package com.taobao.tphome.common.filter.typecontants;

import com.android.alibaba.ip.runtime.IpChange;

public enum FilterTypeStyle {
  NONE("none"),
  TAG("tag"),
  TAGFILTER("tagFilter"),
  FILTER("filter");

  public static transient volatile IpChange $ipChange;
  public String value;

  private FilterTypeStyle(String value) {
    this.value = value;
  }

  public String getValue() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[]{this});
    } else {

      return value;
    }
  }
}

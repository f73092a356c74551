/*
 * Three layouts for a sub-filter's entries, each keyed by a string; convertValue turns a key into
 * its constant and getValue gives the key back.
 */
package com.taobao.tphome.common.filter.typecontants;

import com.android.alibaba.ip.runtime.IpChange;

public enum SubFilterStyleEntry {

  LINEAR("linear"),
  TAG("tag"),
  EDIT("edit");

  private String value;

  SubFilterStyleEntry(String value) {
    this.value = value;
  }

  public static transient volatile IpChange $ipChange;

  public String getValue() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[]{this});
    } else {

      return value;
    }
  }

  public static SubFilterStyleEntry convertValue(String pStr) {
    IpChange ipChange = SubFilterStyleEntry.$ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SubFilterStyleEntry) ipChange.ipc$dispatch("convertValue.(Ljava/lang/String;)Lcom/taobao/tphome/common/filter/typecontants/SubFilterStyleEntry;", new Object[]{pStr});
    } else {

      // Matching is exact and case-sensitive: "tag" and "edit" map to their constants, while
      // "linear" and any unknown key, such as "Tag", give LINEAR. A null pStr throws
      // NullPointerException from the switch.
      switch (pStr) {
        case "tag":
          return TAG;

        case "edit":
          return EDIT;

        case "linear":
        default:
          return LINEAR;
      }
    }
  }
}

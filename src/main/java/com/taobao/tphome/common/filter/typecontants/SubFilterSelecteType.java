/*
 * Two selection modes for a sub-filter, each tied to a string key; convertValue maps a key to its
 * constant and getValue returns the key.
 */
package com.taobao.tphome.common.filter.typecontants;

import com.android.alibaba.ip.runtime.IpChange;

public enum SubFilterSelecteType {

  MUST_SINGLE("must_single"),
  SINGLE("single");

  private String value;

  SubFilterSelecteType(String value) {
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

  public static SubFilterSelecteType convertValue(String pStr) {
    IpChange ipChange = SubFilterSelecteType.$ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SubFilterSelecteType) ipChange.ipc$dispatch("convertValue.(Ljava/lang/String;)Lcom/taobao/tphome/common/filter/typecontants/SubFilterSelecteType;", new Object[]{pStr});
    } else {

      // Only the exact string "must_single" gives MUST_SINGLE; "single" and any other string, such
      // as "MUST_SINGLE" or "multi", fall back to SINGLE. pStr must not be null, because switching
      // on a null String throws NullPointerException.
      switch (pStr) {
        case "must_single":
          return MUST_SINGLE;
        case "single":
        default:
          return SINGLE;
      }
    }
  }
}

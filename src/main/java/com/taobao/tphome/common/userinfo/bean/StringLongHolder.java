/*
 * Mutable pair of a text label and a long code, starting as empty and zero.
 */
package com.taobao.tphome.common.userinfo.bean;

public class StringLongHolder {
  public String label = "";
  public long code = 0;
}

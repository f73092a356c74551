/*
 * Holds a city as a name and code pair with value equality: equals requires the exact same class
 * and compares both fields null-safely, and hashCode hashes the same two fields to stay consistent
 * with it.
 */
package com.taobao.tphome.greet.model.data;

import java.util.Objects;

public class CityInfo {
  /**
   * Shared sentinel instance; its fields are public and mutable, so a write to them is seen by
   * every user.
   */
  public static final CityInfo EMPTY = new CityInfo("", "-1");
  public String name;
  public String code;

  public CityInfo(String name, String code) {
    this.name = name;
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CityInfo cityInfo = (CityInfo) o;
    return Objects.equals(name, cityInfo.name)
        && Objects.equals(code, cityInfo.code);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, code);
  }
}

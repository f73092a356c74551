/*
 * Sets query parameters by rebuilding a Uri's whole query. appendOrReplaceQueryParam sets or adds
 * one name and returns a string, and appendQueryParams merges a map and returns a Uri. Both clear
 * the query and re-append each unique name, so a repeated parameter collapses to its first value.
 */
package com.taobao.homeai.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一些uri相关的工具类
 *
 */

public class UriUtils {
    public static transient volatile IpChange $ipChange;
  public static String appendOrReplaceQueryParam(Uri uri, String paramName, String paramValue) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String)ipChange.ipc$dispatch("a.(Landroid/net/Uri;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { uri, paramName, paramValue });
    }
    // Records whether paramName already existed, so it is appended only when absent. For example,
    // "?a=1&b=2" with ("b","9") gives "?a=1&b=9", and with ("c","9") gives "?a=1&b=2&c=9".
    boolean replaced = false;
    Set<String> params = uri.getQueryParameterNames();
    Uri.Builder builder = uri.buildUpon().clearQuery();

    for (String param : params) {
      String value;
      if (param.equals(paramName)) {
        replaced = true;
        value = paramValue;
      } else {
        value = uri.getQueryParameter(param);
      }

      builder.appendQueryParameter(param, value);
    }

    if (!replaced) {
      builder.appendQueryParameter(paramName, paramValue);
    }

    return builder.build().toString();
  }

  /**
   * 增加一些Query参数，如果和已有的参数名重复，则用新的替换掉原来的
   *
   * @param uri
   * @param map 新增的参数列表
   * @return 新构造的一个URI
   */
  public static Uri appendQueryParams(Uri uri, Map<String, String> map) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (Uri)ipChange.ipc$dispatch("a.(Landroid/net/Uri;Ljava/util/Map;)Landroid/net/Uri;", new Object[] { uri, map });
    }
    // A null uri, null map or empty map returns the same uri instance unchanged.
    if (uri == null || map == null || map.size() == 0)
      return uri;

    List<String> paramNames = new ArrayList<String>();
    Set<String> names = uri.getQueryParameterNames();

    Uri.Builder builder = uri.buildUpon().clearQuery();

    // New, non-empty names are listed first, and existing names follow in their original order, so
    // added parameters come before the old ones. For example, "?a=1" with {a:"2", b:"3"} gives
    // "?b=3&a=2". Map entries with an empty key are dropped.
    for (String key : map.keySet()) {
      if (!TextUtils.isEmpty(key) && !names.contains(key)) {
        paramNames.add(key);
      }
    }

    paramNames.addAll(names);
    for (String paramName : paramNames) {
      String paramValue;
      if (map.containsKey(paramName))
        paramValue = map.get(paramName);
      else
        paramValue = uri.getQueryParameter(paramName);

      builder.appendQueryParameter(paramName, paramValue);
    }

    return builder.build();
  }
}

/*
 * Maps a source string to a resolved string; implementations define the mapping.
 */
package com.taobao.pha.core;

public interface UrlResolver {
  String resolve(String source);
}

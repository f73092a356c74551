/*
 * Maps one URL string to another through a single resolve method.
 */
package com.taobao.pha.core.tabcontainer;

public interface UrlResolver {

  String resolve(String url);
}

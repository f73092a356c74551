/*
 * Declares one operation that reports page properties through a ResultCallback rather than a
 * return value.
 */
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.ResultCallback;

public interface PagePropertiesReader {

  void getPageProperties(ResultCallback cb);
}

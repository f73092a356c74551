/*
 * Declares one operation that hands page properties to a ResultCallback instead of returning them.
 */
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.ResultCallback;

public interface PagePropertiesFiller {

  void getPageProperties(ResultCallback cb);
}

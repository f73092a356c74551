/*
 * Supplies the item info for a component's requests; setRequestParam calls it on each invocation.
 */
package com.taobao.android.community.collection.component.state;

public interface RequestParamProvider {
    RequestParam.RequestInfo transfer2RequestParam();
}

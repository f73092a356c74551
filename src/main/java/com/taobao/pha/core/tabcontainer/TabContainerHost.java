/*
 * A marker interface with no members for tab container hosts.
 */
package com.taobao.pha.core.tabcontainer;

public interface TabContainerHost {}

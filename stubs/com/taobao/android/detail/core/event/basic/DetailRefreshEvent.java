// Stand-in for the detail SDK's DetailRefreshEvent: the detail page's RefreshEvent under its other name,
// asking the page to load its data again.
package com.taobao.android.detail.core.event.basic;

public class DetailRefreshEvent extends RefreshEvent {
}

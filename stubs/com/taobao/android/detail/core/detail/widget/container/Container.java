// Stand-in for the detail SDK's page container type: what holds a part of the detail page
// (the main list, the description) and is handed out by a route handler.
package com.taobao.android.detail.core.detail.widget.container;

public interface Container {
}

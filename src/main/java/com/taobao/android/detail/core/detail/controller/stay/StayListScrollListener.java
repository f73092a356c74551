/*
 * Marker type for DetailListView scroll callbacks; it adds nothing of its own.
 */
package com.taobao.android.detail.core.detail.controller.stay;

import com.taobao.android.detail.core.detail.widget.listview.DetailListView;

public interface StayListScrollListener extends DetailListView.OnDetailScrollListener {
}

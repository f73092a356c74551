/*
 * Receives taps on mention spans, split into person items and location items.
 */
package com.taobao.android.community.comment.view;

import com.taobao.android.community.comment.ait.model.AitData;

public interface AitClickListener {
    void onAtUserClick(AitData.AitItem item);

    void onLbsClick(AitData.LbsItem item);
}

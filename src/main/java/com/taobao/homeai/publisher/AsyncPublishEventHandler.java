package com.taobao.homeai.publisher;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.R;
import com.taobao.homeai.view.HomeToast;
import com.tmall.wireless.tangram3.structure.BaseCell;

/**
 * Taps on the card of a post that is still being published: such a card carries its local
 * publish id and no contentId yet, so it has nothing to open.
 */
public class AsyncPublishEventHandler {

    /**
     * @return true when the tap was taken here (a tip is shown), false to let it through
     */
    public static boolean onIntercept(View view, BaseCell cell) {
        if (cell == null || cell.l == null) {
            return false;
        }
        JSONObject data = cell.l;
        String contentId = data.getString("contentId");
        boolean publishing = !TextUtils.isEmpty(data.getString("localId"))
                && (TextUtils.isEmpty(contentId) || "null".equals(contentId));
        if (publishing && view != null) {
            HomeToast.makeToast(view.getContext(), view.getContext().getString(R.string.publish_in_progress_tip)).show();
        }
        return publishing;
    }
}

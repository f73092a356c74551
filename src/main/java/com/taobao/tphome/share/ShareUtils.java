/*
 * Share helpers: a check of business codes against a white list, used by ShareChannel, and a
 * reorder that puts the adviser channel first in a list of channel models. isInWhiteList reads a
 * comma-separated list from OrangeConfig and falls back to TPH_SHARE_BIZ_CODES. moveAdviserToFront
 * edits the given list in place. Both methods defer to a set $ipChange hook.
 */
package com.taobao.tphome.share;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.share.globalmodel.ChannelModel;

import java.util.List;

public class ShareUtils {
    public static final String CHANNEL_MODEL_TYPE_SHARE_TO_ADVISER = "shareToAdviser";
    public static transient volatile IpChange $ipChange;
    public static final String[] TPH_SHARE_BIZ_CODES = {"tphome_common", "tphome_browseshopfeeds", "tphome_ministore", "tphome_shopdetail"};
    public static final String TPH_SHARE_BIZ_CODE_COMMON = "tphome_common";

    public static boolean isInWhiteList(String bizCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{bizCode})).booleanValue();
        }
        // A non-empty remote white list replaces the built-in biz codes.
        String config = OrangeConfig.getInstance().getConfig("android_share", "tph_share_white_list", "");
        String[] bizCodes = TPH_SHARE_BIZ_CODES;
        if (!TextUtils.isEmpty(config)) {
            // Entries are not trimmed, so in a list written as "a, b" the second entry is compared
            // with its leading space. A null bizCode never matches.
            bizCodes = config.split(",");
        }
        for (String code : bizCodes) {
            if (code.equalsIgnoreCase(bizCode)) {
                return true;
            }
        }
        return false;
    }

    public static void moveAdviserToFront(List<ChannelModel> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{list});
        } else if (list != null && !list.isEmpty()) {
            int i = 0;
            int size = list.size();
            int adviserIndex = -1;
            while (true) {
                if (i >= size) {
                    break;
                } else if (CHANNEL_MODEL_TYPE_SHARE_TO_ADVISER.equalsIgnoreCase(list.get(i).getChannelType())) {
                    adviserIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            // Only the first adviser entry moves, and only when it is not already first. For
            // example, [A, B, Adviser, C] becomes [Adviser, A, B, C], with the others keeping
            // their order.
            if (adviserIndex > 0) {
                list.add(0, list.remove(adviserIndex));
            }
        }
    }
}

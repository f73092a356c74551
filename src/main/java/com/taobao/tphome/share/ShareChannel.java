/*
 * A share channel engine that forces the business code to an allowed value before the inherited
 * doShare runs. doShare checks content.businessId with ShareUtils.isInWhiteList, rewrites the code
 * in place if it is not allowed, logs the content and then delegates to the superclass. ipc$super
 * and super$doShare give a set $ipChange hook a way to reach that superclass method.
 */
package com.taobao.tphome.share;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.tao.channel.ShareChannelEngine;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;

public class ShareChannel extends ShareChannelEngine {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean doShare(ArrayList<String> list, TBShareContent content) {
        IpChange ipChange = ShareChannel.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;Lcom/taobao/share/globalmodel/TBShareContent;)Z", new Object[]{this, list, content})).booleanValue();
        }
        // Biz codes outside the white list fall back to the common one.
        if (!ShareUtils.isInWhiteList(content.businessId)) {
            // The caller's TBShareContent is changed in place, so the replaced code stays on the
            // object after this call returns.
            content.businessId = "tphome_common";
        }
        TLog.logd("TPHShare", "TPHShareChannelEngine", "<doShare> share url = " + content.url + "\n share title = " + content.title + "\n share image = " + content.imageUrl + "\n share bizCode = " + content.businessId + "\n share extraParams = " + content.extraParams);
        return super.doShare(list, content);
    }

    public static Object ipc$super(ShareChannel shareChannel, String methodName, Object... args) throws InstantReloadException {
        // Only one method name is supported, and any other throws InstantReloadException. A match
        // calls the superclass doShare with args[0] as the list and args[1] as the content, then
        // boxes the boolean result.
        if (methodName.hashCode() != 1092790127) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/share/c"));
        }
        boolean shared = shareChannel.super$doShare((ArrayList) args[0], (TBShareContent) args[1]);
        return new Boolean(shared);
    }

    private boolean super$doShare(ArrayList list, TBShareContent content) {
        return super.doShare(list, content);
    }
}

/*
 * Sends a share aimed at the adviser channel to an in-app adviser page instead of the normal share
 * flow. canHandle accepts only a ChannelComponent whose type is shareToAdviser. handle then reads
 * the shared url, copies its storeId and itemId query values into a tphome adviser URI, opens that
 * URI with Nav and calls onHandled on the callback. isValidValue is the test both steps use to
 * decide whether a query value is present. In every method, a set $ipChange hook takes over the
 * call, and its result is returned instead.
 */
package com.taobao.tphome.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.share.globalmodel.ShareComponent;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.share.ui.engine.render.InterceptorCallback;
import com.taobao.share.ui.engine.structure.ChannelComponent;
import com.taobao.tao.log.TLog;

import app.support.InterceptorContext;
import app.support.ShareInterceptor;

public class AdviserShareInterceptor extends ShareInterceptor {
    public static transient volatile IpChange $ipChange;

    public AdviserShareInterceptor(InterceptorContext interceptorContext) {
        super(interceptorContext);
    }

    @Override
    public boolean canHandle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
        IpChange ipChange = AdviserShareInterceptor.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/share/globalmodel/b;ILcom/taobao/share/ui/engine/render/b;)Z", new Object[]{this, context, component, new Integer(i), callback})).booleanValue();
        } else if ((component instanceof ChannelComponent) && "shareToAdviser".equalsIgnoreCase(component.getType())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handle(Context context, ShareComponent component, int i, InterceptorCallback callback) {
        IpChange ipChange = AdviserShareInterceptor.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/content/Context;Lcom/taobao/share/globalmodel/b;ILcom/taobao/share/ui/engine/render/b;)V", new Object[]{this, context, component, new Integer(i), callback});
            return;
        }
        // Assumes the share data and its content are non-null. An empty or null url skips
        // everything below, so there is no navigation and onHandled is not called.
        TBShareContent content = component.getShareData().getContent();
        String businessId = content.businessId;
        TLog.logd("TPHShare", "TPHAdviserInterceptor", "<handle> share url = " + content.url + "\n share title = " + content.title + "\n share image = " + content.imageUrl + "\n share bizCode = " + businessId + "\n share extraParams = " + content.extraParams);
        String url = content.url;
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse("tphome://m.tphome.com/adviser?from=share").buildUpon();
            Uri shareUri = Uri.parse(url);
            String storeId = shareUri.getQueryParameter("storeId");
            if (isValidValue(storeId)) {
                builder.appendQueryParameter("storeId", storeId);
            }
            String itemId = shareUri.getQueryParameter("itemId");
            if (isValidValue(storeId) && !TextUtils.isEmpty(itemId)) {
                builder.appendQueryParameter("storeItemId", itemId);
            }
            // Without a store the whole shared link goes to the adviser as text.
            if (!isValidValue(storeId)) {
                builder.appendQueryParameter("text", url);
            }
            String adviserUri = builder.build().toString();
            TLog.logd("TPHShare", "TPHAdviserInterceptor", "<handle> shareToAdviserUri = " + adviserUri);
            // onHandled runs right after navigation is requested, and only on the path where a url
            // is present.
            Nav.from(context).toUri(adviserUri);
            callback.onHandled();
        }
    }

    /**
     * Rejects null, empty and the literal string "null" in any letter case; any other value,
     * including whitespace, counts as valid.
     */
    private static boolean isValidValue(String value) {
        IpChange ipChange = AdviserShareInterceptor.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{value})).booleanValue();
        } else if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always throws InstantReloadException, whatever name is passed, so no superclass method can
     * be reached through here.
     */
    public static Object ipc$super(AdviserShareInterceptor interceptor, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/share/a"));
    }
}

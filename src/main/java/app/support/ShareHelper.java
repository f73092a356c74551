/*
 * Routes clipboard copies and item sharing to the share adapter obtained from ImageLoader3. The
 * adapter call is skipped when the context or activity is null.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.detail.datasdk.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.datasdk.protocol.model.share.ShareModel;

import java.util.HashMap;

public class ShareHelper {
    /**
     * The context argument is unused; the adapter comes from ImageLoader3 alone.
     */
    private static IShareAdapter getShareAdapter(Context context) {
        return ImageLoader3.getShareAdapter();
    }

    public static void copyToClipboard(Context context, String text, String msg) {
        IShareAdapter adapter = getShareAdapter(context);
        if (context != null) {
            adapter.copyToClipBoard(context, text, msg);
        }
    }
    /**
     * The activity is passed straight to shareItem along with the model and the extra parameters.
     */
    public static void share(Activity activity, ShareModel shareModel, HashMap<String, String> shareParams) {
        IShareAdapter adapter = getShareAdapter(activity);
        if (activity != null) {
            adapter.shareItem(activity, shareModel, shareParams);
        }
    }
}

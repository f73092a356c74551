/*
 * Shares a post from a cell click. It builds a ShareContent from the shareInfo at targetView[2],
 * with title and description passed through TagStripper plus image, URL and template params. It
 * sends exposure with targetView[3] and opens sharing only when the view's context is an Activity.
 * Fewer than four elements or a null cell end the call.
 */
package app.support;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.WWMessageType;

public class ShareClickEvent implements ClickListenerHolder.CellEventListener{

    @Override
    public void onEvent(@NonNull TangramContainer engine, @NonNull View view, @NonNull Object[] targetView, @Nullable BaseCell cell) {

        if(targetView.length < 4 || cell == null){
            return;
        }

        String postId = String.valueOf(targetView[1]);
        JSONObject shareInfo = (JSONObject) targetView[2];
        JSONObject shareParams = (JSONObject) targetView[3];

        ShareContent content = new ShareContent();
        UtTracker.sendCellExposure(cell, shareParams);

        content.businessId = "ihome_post";
        content.title = TagStripper.stripTags(shareInfo.getString("title"));
        content.description = TagStripper.stripTags(shareInfo.getString("description"));
        content.imageUrl = shareInfo.getString("imageUrl");
        content.url = shareInfo.getString("url");
        // getInnerMap hands over the fastjson object's underlying map. templateParams must exist
        // in shareInfo.
        content.templateParams = shareInfo.getJSONObject("templateParams").getInnerMap();
        content.wwMsgType = WWMessageType.WWMessageTypeDetail;

        // Any other context, such as a wrapper around an Activity, skips sharing without notice.
        if(view.getContext() instanceof Activity){
            Activity activity = (Activity) view.getContext();
            ShareBusiness.share(activity, content);
        }
    }

}

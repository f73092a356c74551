/*
 * Opens the share panel for a post. handleShare stores the cell and renderer and runs handleEvent.
 * handleEvent takes the first params element as event data, sends an exposure and a click event
 * for it, then builds share content from its title, description, image and URL. Template params
 * come from the event data when it has them, otherwise from the cell's pictures, author and text.
 */
package com.taobao.android.cmykit.event;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.enums.IHomeContentType;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.WWMessageType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.TagStripper;
import app.support.TangramContainer;

public class ShareEventHandler extends AbstractEventHandler {

    /**
     * Set only by handleShare. handleEvent reads the cell for the exposure event and for the
     * fallback template params.
     */
    private BaseCell cell;
    private TangramContainer renderer;

    /**
     * 分享事件
     */
    public void handleShare(View view, String eventType, Object params, Object type, Object extra,
                            BaseCell cell, TangramContainer renderer){
        this.cell = cell;
        this.renderer = renderer;
        handleEvent(view, eventType, params, type, extra);
    }

    @Override
    public void handleEvent(View view, String eventType, Object params, Object type, Object extra) {
        ShareContent shareContent = new ShareContent();
        try {
            List<JSONObject> list = (List<JSONObject>) params;
            if (list == null || list.isEmpty()){
                return;
            }
            JSONObject eventData = null;
            // If the first element is not a JSON object, eventData stays null and nothing is
            // shared. Tracking failures after eventData is set are printed but do not stop
            // sharing.
            try {
                eventData = list.get(0);
                UtTracker.sendCellExposure(cell, eventData);
                ClickEventDispatcher.handleClickEvent(eventData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (eventData != null) {
                shareContent.businessId = "ihome_post";
                // Tags are stripped from the title and description before sharing.
                shareContent.title = TagStripper.stripTags(eventData.getString("title"));
                shareContent.description = TagStripper.stripTags(eventData.getString("description"));
                shareContent.imageUrl = eventData.getString("imageUrl");
                shareContent.url = eventData.getString("url");
                Map<String, Object> params1 = new HashMap<String, Object>();
                JSONObject tempParams = eventData.getJSONObject("templateParams");

                // Without "templateParams", the params are built from the cell: each entry of
                // "pics" adds its "image" URL to an array, next to the author's avatar and display
                // name and the post content as title.
                if (tempParams instanceof JSONObject){
                    params1 = tempParams.getInnerMap();
                } else {
                    JSONArray imageList = cell.l.getJSONArray("pics");
                    String[] imageArray = new String[imageList.size()];
                    for (int j = 0; j < imageList.size(); j++) {
                        JSONObject image = imageList.getJSONObject(j);
                        imageArray[j] = image.getString("image");
                    }
                    params1.put("avatar", cell.l.getJSONObject("author").getString("avatar"));
                    params1.put("title", cell.l.getString("content"));
                    params1.put("nick", cell.l.getJSONObject("author").getString("displayName"));
                    params1.put("images", imageArray);
                }
                // Only the user and artisan image-text content types add "type" as "imageText";
                // other types leave it out.
                if(type instanceof JSONObject && (((JSONObject)type).containsKey("contentTypeName"))){
                    String contentTypeName = ((JSONObject)type).getString("contentTypeName");
                    if(IHomeContentType.USER_IMAGE_TEXT.getName().equalsIgnoreCase(contentTypeName)
                            || IHomeContentType.ARTISAN_IMAGE_TEXT.getName().equalsIgnoreCase(contentTypeName)){
                        params1.put("type","imageText");
                    }
                }
                shareContent.templateParams = params1;
                shareContent.wwMsgType = WWMessageType.WWMessageTypeDetail;
                // Sharing needs an Activity, so a view attached to any other context shares
                // nothing.
                if(view.getContext() instanceof Activity){
                    ShareBusiness.share((Activity) view.getContext(), shareContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldTrackClick() {
        return false;
    }
}

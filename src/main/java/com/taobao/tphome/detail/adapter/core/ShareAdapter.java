/*
 * Turns a detail ShareModel into a ShareContent and hands it to ShareBusiness, and forwards
 * clipboard copies to ShareServiceBridge under a fixed business tag and type. shareItem fills the
 * title, description, image, link and template data from the model. It then builds extended params
 * from the price plus share settings read from the current detail activity's node bundle.
 */
package com.taobao.tphome.detail.adapter.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.datasdk.protocol.model.share.ShareModel;
import com.taobao.share.wvapi.servicebrige.ShareServiceBridge;
import com.taobao.tao.log.TLog;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.WWMessageType;

import java.util.HashMap;
import java.util.Map;

import app.support.NodeAccessor;

public class ShareAdapter implements IShareAdapter {
    private static final String TAG = "ShareAdapter";

    @Override
    public void shareItem(Activity activity, ShareModel shareModel, HashMap<String, String> trackParams) {
        ShareContent content = new ShareContent();
        content.businessId = "iHome_detail";
        content.title = "我在极有家里发现一个宝贝";
        // The caller's model also gets the fixed title, so the change is visible after this
        // returns.
        shareModel.title = "我在极有家里发现一个宝贝";
        content.description = shareModel.msg;
        if (shareModel.picUrlList != null && shareModel.picUrlList.size() > 0) {
            content.imageUrl = shareModel.picUrlList.get(0);
        }
        content.url = shareModel.link;
        HashMap<String, Object> templateParams = new HashMap<String, Object>();
        // The template title uses the model's message text, while the content title stays the
        // fixed string.
        templateParams.put("title", shareModel.msg);
        templateParams.put("price", shareModel.price);
        if (shareModel.picUrlList != null && shareModel.picUrlList.size() > 0) {
            int imageCount = 5;
            JSONArray json = new JSONArray();
            // Template images are capped at five: a model with 8 picture URLs yields 5 image
            // entries, and one with 3 yields 3.
            int count = Math.min(shareModel.picUrlList.size(), imageCount);
            for (int i = 0; i < count; ++i) {
                JSONObject item = new JSONObject();
                item.put("image", shareModel.picUrlList.get(i));
                json.add(item);
            }
            templateParams.put("images", json);
        }
        content.templateParams = templateParams;
        // An empty or null isActivity leaves the content's default untouched.
        if (!TextUtils.isEmpty(shareModel.isActivity)){
            content.isActivity = shareModel.isActivity;
        }
        content.snapshotImages = shareModel.picUrlList;
        content.wwMsgType = WWMessageType.WWMessageTypeDetail;
        content.activityParams = trackParams;

        content.templateId = "detail";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("price", shareModel.price);
        // These are added after price, so a price key in the node bundle's extended params
        // overrides the model's price.
        map.putAll(putParamsIntoExtendedParams(activity));
        content.extendParams = map;
        ShareBusiness.getInstance();
        ShareBusiness.share(activity, content);
    }

    @Override
    public void copyToClipBoard(Context context, String text, String token) {
        ShareServiceBridge.copyToClipboard(context,"tphome_common",text,token,"item");
    }


    /**
     * Returns an empty map for null or for any activity other than DetailCoreActivity. A failure
     * anywhere in the lookup chain is caught and logged, and the map built so far is returned, so
     * sharing still goes ahead.
     */
    private Map<String, String> putParamsIntoExtendedParams(Activity currentActivity) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        if (currentActivity != null && currentActivity instanceof DetailCoreActivity) {
            try {
                mParams.putAll(NodeAccessor.getResource(((DetailCoreActivity) currentActivity).getDetailData().detailModel.nodeBundle).share.shareExtendedParams);
                // iconFont is stripped so it never reaches the share extended params.
                if (mParams.containsKey("iconFont")) {
                    mParams.remove("iconFont");
                }
            } catch (NullPointerException e) {
                TLog.loge("Detail", "Share error: cannot get shareExtendedParams, because something is null");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mParams;
    }
}

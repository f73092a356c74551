// Stand-in for the share SDK entry (com.ut.share.business.ShareBusiness): opens the app share engine's panel with the channels of the share's business (server/share-channels.json on the class path), or the system share sheet when the app has no engine; remembers the sharing activity.
package com.ut.share.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.share.globalmodel.ChannelModel;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.tao.channel.PanelInitData;
import com.taobao.tao.sharepanel.normal.NativeSharePanel;
import com.taobao.tao.sharepanel.weex.WeexSharePanel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.support.IShareEngine;
import app.support.ISharePanel;
import app.support.ShareHandlerMappings;
import mtopsdk.server.Server;

public class ShareBusiness {

    private static final ShareBusiness INSTANCE = new ShareBusiness();
    private WeakReference<Activity> shareActivity;
    private ShareHandlerMappings handlerMappings;

    public static ShareBusiness getInstance() {
        return INSTANCE;
    }

    public Activity getShareActivity() {
        return shareActivity == null ? null : shareActivity.get();
    }

    public static void share(Activity activity, ShareContent content) {
        if (activity == null || content == null) {
            return;
        }
        INSTANCE.shareActivity = new WeakReference<>(activity);
        IShareEngine engine = ShareBizAdapter.getInstance().getShareEngine();
        if (engine != null) {
            TBShareContent shareContent = new TBShareContent();
            shareContent.businessId = content.businessId;
            shareContent.title = content.title;
            shareContent.description = content.description;
            shareContent.imageUrl = content.imageUrl;
            shareContent.url = content.url;
            shareContent.templateParams = content.templateParams;
            ShareHandlerMappings mappings = new ShareHandlerMappings();
            engine.initHandlerMappings(mappings);
            INSTANCE.handlerMappings = mappings;
            PanelInitData panelInitData = new PanelInitData();
            panelInitData.setChannels(channelsOf(content.businessId));
            ISharePanel panel = engine.getSharePanel();
            if (panel instanceof WeexSharePanel) {
                ((WeexSharePanel) panel).initPanelData(shareContent, panelInitData, true, content.businessId);
                ((WeexSharePanel) panel).renderSharePanel(typesOf(panelInitData.getChannels()), shareContent);
                return;
            }
            if (panel instanceof NativeSharePanel) {
                ((NativeSharePanel) panel).initPanelData(shareContent, panelInitData, true, content.businessId);
                ((NativeSharePanel) panel).renderSharePanel(typesOf(panelInitData.getChannels()), shareContent);
                return;
            }
        }
        activity.startActivity(Intent.createChooser(sendIntent(content.title, content.description, content.url), content.title));
    }

    /** The interceptor chain set up by the app's engine for the current share; null before any. */
    public ShareHandlerMappings getHandlerMappings() {
        return handlerMappings;
    }

    /** The panel channels configured for a business, else the default ones. */
    public static List<ChannelModel> channelsOf(String businessId) {
        List<ChannelModel> channels = new ArrayList<>();
        JSONObject config = Server.readData("share-channels");
        if (config == null) {
            return channels;
        }
        try {
            JSONArray list = businessId != null && config.has(businessId) ? config.getJSONArray(businessId) : config.getJSONArray("default");
            for (int i = 0; i < list.length(); i++) {
                channels.add(new ChannelModel(list.getJSONArray(i).getString(0), list.getJSONArray(i).getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }

    private static ArrayList<String> typesOf(List<ChannelModel> channels) {
        ArrayList<String> types = new ArrayList<>();
        for (ChannelModel channel : channels) {
            types.add(channel.getChannelType());
        }
        return types;
    }

    public static Intent sendIntent(String title, String description, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}

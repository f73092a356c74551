// Stand-in for the share SDK's native share panel (com.taobao.tao.sharepanel.normal.NativeSharePanel): a bottom dialog on the sharing
// activity with one row per channel; a tapped channel goes through the app's interceptor chain, and one that no interceptor claims
// is shared through the channel engine. Closing the panel sends the local broadcast action.share_dialog_close.
package com.taobao.tao.sharepanel.normal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.share.globalmodel.ChannelModel;
import com.taobao.share.globalmodel.ShareData;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.share.ui.engine.render.InterceptorCallback;
import com.taobao.share.ui.engine.structure.ChannelComponent;
import com.taobao.tao.channel.PanelInitData;
import com.taobao.tao.channel.ShareChannelEngine;
import com.ut.share.business.ShareBusiness;

import java.util.ArrayList;

import app.support.BaseSharePanel;
import app.support.InterceptorContext;
import app.support.ShareHandlerMappings;

public class NativeSharePanel extends BaseSharePanel {

    protected TBShareContent shareContent;
    protected PanelInitData panelInitData;
    private Dialog dialog;

    public void initPanelData(TBShareContent content, PanelInitData panelInitData, boolean isNormalChannel, String shareBizType) {
        this.shareContent = content;
        this.panelInitData = panelInitData;
    }

    public void renderSharePanel(ArrayList<String> shareChannels, TBShareContent content) {
        this.shareContent = content;
        final Activity activity = ShareBusiness.getInstance().getShareActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xFFFFFFFF);
        for (final String type : panelOrder(shareChannels)) {
            TextView row = new TextView(activity);
            row.setText(nameOf(type));
            row.setTextColor(0xFF333333);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 36, 0, 36);
            row.setTag(type);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(activity, type);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog = new Dialog(activity);
        dialog.setContentView(rows);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.share_dialog_close"));
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The panel's order: the set-up data's channels (as the app arranged them), else the given ones. */
    private ArrayList<String> panelOrder(ArrayList<String> shareChannels) {
        if (panelInitData == null || panelInitData.getChannels().isEmpty()) {
            return shareChannels == null ? new ArrayList<String>() : shareChannels;
        }
        ArrayList<String> types = new ArrayList<>();
        for (ChannelModel channel : panelInitData.getChannels()) {
            types.add(channel.getChannelType());
        }
        return types;
    }

    private String nameOf(String type) {
        if (panelInitData != null) {
            for (ChannelModel channel : panelInitData.getChannels()) {
                if (channel.getChannelType().equals(type)) {
                    return channel.getChannelName();
                }
            }
        }
        for (ChannelModel channel : ShareBusiness.channelsOf(shareContent == null ? null : shareContent.businessId)) {
            if (channel.getChannelType().equals(type)) {
                return channel.getChannelName();
            }
        }
        return type;
    }

    private void onChannelClick(Activity activity, String type) {
        ChannelComponent component = new ChannelComponent(type, new ShareData(shareContent));
        InterceptorCallback callback = new InterceptorCallback() {
            @Override
            public void onHandled() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ShareHandlerMappings mappings = ShareBusiness.getInstance().getHandlerMappings();
        if (mappings != null && mappings.interceptorFactory != null
                && mappings.interceptorFactory.createChain(new InterceptorContext()).handle(activity, component, 0, callback)) {
            return;
        }
        ArrayList<String> channels = new ArrayList<>();
        channels.add(type);
        if (new ShareChannelEngine().doShare(channels, shareContent)) {
            callback.onHandled();
        }
    }
}

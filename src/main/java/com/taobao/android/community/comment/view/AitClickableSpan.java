/*
 * Clickable span over one mention item. A tap opens the item's click URL through the storage
 * provider, then passes the item to the listener according to its concrete type. Drawing applies
 * the given color and removes the underline.
 */
package com.taobao.android.community.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.ait.model.AitData;

public class AitClickableSpan extends ClickableSpan {


    private Context context;
    private String color;
    private AitData.BaseItem clickItem;

    private AitClickListener listener;

    public AitClickableSpan(Context context, AitData.BaseItem clickItem, String color, AitClickListener listener){
        this.context = context;
        this.clickItem = clickItem;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Any exception from openUrl, the cast or a listener is printed and swallowed, so the tap
        // never throws into the view.
        try {
            ServiceLocator.getStorageProvider().openUrl(context, clickItem.clickUrl);
            if (listener!=null) {
                // Items that are neither AitItem nor LbsItem still open their URL but notify no
                // listener.
                if (clickItem instanceof AitData.AitItem) {
                    listener.onAtUserClick((AitData.AitItem) clickItem);
                } else if (clickItem instanceof AitData.LbsItem) {
                    listener.onLbsClick((AitData.LbsItem) clickItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // A null or empty color keeps the paint's current color. A non-empty value must parse with
        // Color.parseColor, for example "#236099".
        if (!TextUtils.isEmpty(color)) {
            ds.setColor(Color.parseColor(color));
        }
        ds.setUnderlineText(false); //去除超链接的下划线
    }
}

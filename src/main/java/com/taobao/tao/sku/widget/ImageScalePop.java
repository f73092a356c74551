/*
 * A PopupWindow that fills the screen with a black vertical layout: an image taking all the space
 * above a centred line of description. The constructor builds the views and loads the DTO's
 * picture and text. show centres the pop over the parent's window, and a tap anywhere dismisses
 * it. release, reload and destroy manage the loaded picture around the stored URL.
 */
package com.taobao.tao.sku.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.sku.entity.dto.LargeImageDTO;

/**
 * A full-screen pop over the SKU panel with one SKU picture and its text; a tap closes it.
 * release drops the picture to free memory while the panel is hidden, reload loads it again.
 */
public class ImageScalePop extends PopupWindow {
    private final View parent;
    private final ImageView imageView;
    private final TextView descriptionView;
    private String imageUrl;

    public ImageScalePop(Context context, View parent, LargeImageDTO largeImageDTO) {
        super(context);
        this.parent = parent;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 lets the image take whatever height the description line
        // leaves.
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setGravity(Gravity.CENTER);
        content.addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setImageUrl(largeImageDTO.imageUrl);
        setDescription(largeImageDTO.description);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        reload();
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void show() {
        // The guard stops a second call from showing the pop again while it is open.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void reload() {
        // An empty or null URL leaves the image as it is, so a reload after destroy does nothing.
        if (!TextUtils.isEmpty(imageUrl)) {
            Phenix.instance().load(imageUrl).into(imageView);
        }
    }

    public void release() {
        // Only the drawable is dropped; imageUrl is kept, so reload can load the same picture
        // again.
        imageView.setImageDrawable(null);
    }

    public void destroy() {
        release();
        imageUrl = null;
    }
}

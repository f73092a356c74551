/*
 * Builds a placeholder version of the image-and-title card from the same layout, with a
 * placeholder image and placeholder text until real data arrives. Once a non-empty title is given,
 * it replaces the placeholder text, and the title and subtitle colors change to #666666. Images
 * load through the image proxy. Each bitmap that arrives from a URL or setIcon becomes the
 * Activity's task description together with the stored title, on API 21 and above. Views are
 * created once, and clicks on the card are taken by an empty listener.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.action.IconWidget;
import com.alibaba.triver.kit.api.widget.action.TitleAction;
import com.alibaba.triver.kit.api.widget.action.TitleWidget;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import app.support.BaseAction;

/**
 * 标题区-图文占位
 */
public class PlaceholderCardAction extends BaseAction implements TitleWidget, IconWidget, TitleAction {
    private TUrlImageView imageView;
    /**
     * Only its color is changed here, together with the title's, once a real title is set.
     */
    private TextView subtitleView;
    private View rootView;
    private View contentView;
    private String imageUrl;
    /**
     * Holds whatever setTitle last got, even null or empty, although the screen keeps placeholder
     * text in that case.
     */
    private String title;
    private TextView titleView;

    @Override
    public View createView(final Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.triver_image_card_action, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            contentView = rootView.findViewById(R.id.title_content_layout);
            subtitleView = rootView.findViewById(R.id.triver_title_desc);
            imageView = rootView.findViewById(R.id.triver_titlebar_icon);
            // Placeholder shown until a URL load or setIcon supplies a real image.
            imageView.setImageResource(R.drawable.triver_title_placeholder);
            imageView.addFeature(new RoundFeature());
            titleView = rootView.findViewById(R.id.triver_titlebar_title);
            // The placeholder string is the default; it is replaced just below if a title was
            // stored before createView.
            titleView.setText(R.string.triver_titlebar_placeholder);
            // Example: setTitle("Shop") before createView only stores the title; this branch then
            // shows "Shop" in #666666 with a #666666 subtitle.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setTextColor(Color.parseColor("#666666"));
                subtitleView.setTextColor(Color.parseColor("#666666"));
            }
            // imageUrl is stored only when the image view exists, so a URL passed before
            // createView is neither loaded nor kept.
            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage3(imageView, imageUrl);
            }
            // Setting any listener makes the root view clickable, so taps on the card are handled
            // here and do nothing.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return rootView;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        // A null or empty title is stored but leaves the placeholder text and its colors on
        // screen. subtitleView is set together with titleView in createView, so it exists whenever
        // this branch runs.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#666666"));
            subtitleView.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    @Override
    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setImageUrl(String url) {
        // TextUtils.equals treats two nulls as equal, so the same URL twice triggers only one
        // load.
        if (!TextUtils.equals(url, imageUrl)) {
            if (imageView != null) {
                loadImage3(imageView, url);
                imageUrl = url;
            }
        }
    }

    /**
     * On API 21 and above, given a BitmapDrawable and an Activity context, its bitmap and the
     * stored title, null while the placeholder shows, become the task description.
     */
    @Override
    public void setIcon(Drawable drawable) {
        // Before createView the drawable is dropped, not kept for later.
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof BitmapDrawable
                && imageView.getContext() instanceof Activity) {
            ActivityManager.TaskDescription td = null;
            td = new ActivityManager.TaskDescription(title, ((BitmapDrawable)drawable).getBitmap());
            ((Activity) imageView.getContext()).setTaskDescription(td);
        }
    }

    /**
     * The callback writes to the imageView field rather than target, and both are the same view
     * here. Drawables that are not BitmapDrawable are ignored, so the placeholder stays if the
     * load gives nothing usable.
     */
    private void loadImage3(final ImageView target, String url) {
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawableTarget) {
                if (drawableTarget instanceof BitmapDrawable) {
                    imageView.setImageDrawable(drawableTarget);
                    if (imageView.getContext() instanceof Activity) {
                        ActivityManager.TaskDescription td = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Uses title as it is when the load finishes.
                            td = new ActivityManager.TaskDescription(title, ((BitmapDrawable)drawableTarget).getBitmap());
                            ((Activity)target.getContext()).setTaskDescription(td);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setImageVisibility(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }
}

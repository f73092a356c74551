/*
 * Builds a title-area card from an inflated layout with a rounded image and a title line. The
 * views are created once, and clicks on the card are taken by an empty listener. Images load
 * through the image proxy. Each bitmap that arrives, whether from a URL or from setIcon, is also
 * sent with the current title as the Activity's task description on API 21 and above. The title is
 * kept in a field so it can be shown later and reused for those task descriptions, but imageUrl is
 * stored only once the image view exists.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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
 * 标题区-图文卡片
 */
public class ImageCardAction extends BaseAction implements TitleWidget, IconWidget, TitleAction {
    private TUrlImageView imageView;
    private View rootView;
    private View contentView;
    private TextView titleView;
    private String imageUrl;
    /**
     * Kept even before the views exist, so both createView and later task-description updates can
     * read the latest title.
     */
    private String title;

    @Override
    public View createView(final Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.triver_image_card_action, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            contentView = rootView.findViewById(R.id.title_content_layout);
            imageView = rootView.findViewById(R.id.triver_titlebar_icon);
            // RoundFeature is added once at creation, so every image shown later, placeholder or
            // loaded, gets the same rounding.
            imageView.addFeature(new RoundFeature());
            titleView = rootView.findViewById(R.id.triver_titlebar_title);
            // imageUrl is stored only when the image view exists, so a URL passed before
            // createView is neither loaded nor kept.
            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage2(imageView, imageUrl);
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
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
    public void setImageUrl(String url) {
        // TextUtils.equals treats two nulls as equal, so passing the same URL twice starts only
        // one load.
        if (!TextUtils.equals(url, imageUrl)) {
            if (imageView != null) {
                loadImage2(imageView, url);
                imageUrl = url;
            }
        }
    }

    /**
     * On API 21 and above, given a BitmapDrawable and an Activity context, its bitmap and the
     * current title also become the task description shown in recents.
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

    @Override
    public void setImageVisibility(int visibility) {
        if (imageView != null) {
            // Hides or shows only the image; the title keeps its own visibility.
            imageView.setVisibility(visibility);
        }
    }

    /**
     * The callback writes to the imageView field rather than target, and both are the same view
     * here. Drawables that are not BitmapDrawable are ignored, so a failed or non-bitmap load
     * leaves the previous image showing.
     */
    private void loadImage2(final ImageView target, String url) {
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawableTarget) {
                if (drawableTarget instanceof BitmapDrawable) {
                    imageView.setImageDrawable(drawableTarget);
                    if (imageView.getContext() instanceof Activity) {
                        ActivityManager.TaskDescription td = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Uses title as it is when the load finishes, which may differ from
                            // the title when the load started.
                            td = new ActivityManager.TaskDescription(title, ((BitmapDrawable)drawableTarget).getBitmap());
                            ((Activity)target.getContext()).setTaskDescription(td);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // The title is always stored, even when empty; it is shown at once only if the text view
        // exists.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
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
        // Shows or hides the whole content area, image and title together, without touching their
        // own visibility.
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
}

/*
 * Listens on the shared StateHubManager for the contentFeedsBack state only while attached and
 * visible. Attach, detach and both visibility callbacks register or unregister the listener. The
 * key is this view's hash code, which is how unregister reaches the same entry. When the state
 * arrives, the gallery pager's labels and the call-help container are hidden, and the current
 * page's image is set again with its watermark hidden.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.cmykit.R;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.view.widgets.TPImageView;

import app.support.StateListener;

public class GalleryFrameLayout extends FrameLayout implements StateListener {
    private static final String TAG = "GalleryFrameLayout";
    public GalleryFrameLayout(@NonNull Context context) {
        super(context);
    }

    public GalleryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Changes in this view's or an ancestor's visibility toggle the listener, so a hidden
        // gallery stops reacting to the state.
        if(visibility == View.VISIBLE){
            registerStateListener();
        }else {
            unRegisterStateListener();
        }
        super.onVisibilityChanged(changedView, visibility);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach registers even if a visibility callback already did; the same key is used each
        // time.
        registerStateListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterStateListener();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == View.VISIBLE){
            registerStateListener();
        }else {
            unRegisterStateListener();
        }
    }

    @Override
    public void onStateUpdate(String stateId, Object data) {
        // Empty ids are ignored, and only contentFeedsBack triggers the work below.
        if (TextUtils.isEmpty(stateId)) {
            return;
        }
        if (stateId.equals("contentFeedsBack")) {
            ViewPager feedsViewPager = (ViewPager) findViewById(R.id.gallery_feeds_view_pager);
            if (feedsViewPager.getAdapter() != null && feedsViewPager.getAdapter() instanceof GalleryPagerAdapter) {
                ((GalleryPagerAdapter)feedsViewPager.getAdapter()).hideLabels();
            }
            View wangConfirmView = findViewById(R.id.call_help_container);
            if (wangConfirmView != null) {
                wangConfirmView.setVisibility(INVISIBLE);
            }
            try {
                // The catch swallows any failure in this block, such as a missing page view or a
                // view of another type at that id, so a state update never throws out of here.
                int pos = feedsViewPager.getCurrentItem();
                TPImageView tpImageView = ((TPImageView)((View)(((GalleryPagerAdapter) feedsViewPager.getAdapter()).getPageViews().get(pos))).findViewById(R.id.gallery_feeds_image_view));
                tpImageView.setHideWatermark(true);
                // Sets the same URL again after the watermark flag changes, so the image is
                // requested anew with that flag.
                tpImageView.setImageUrl(tpImageView.getImageUrl());
            } catch (Throwable e) {

            }
        }
    }

    public void registerStateListener() {
        // The hash code as text gives each instance its own listener entry for the state.
        StateHubManager.getInstance().registerListener(String.valueOf(hashCode()), "contentFeedsBack", this);
    }

    public void unRegisterStateListener() {
        StateHubManager.getInstance().unregisterListener(String.valueOf(hashCode()), "contentFeedsBack");
    }
}

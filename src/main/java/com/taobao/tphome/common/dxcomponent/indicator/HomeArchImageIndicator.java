/*
 * Shows a tappable image banner made of two stacked image views: the bottom one holds the current
 * item and receives clicks, and the top one stays transparent except while it fades in the next
 * image. bindData keeps the "slaveImage" object of each entry, shows the first, preloads the
 * second on the top layer and sends exposure tracking for the first. showImageByIndex cancels any
 * running fade, loads the chosen URL on top and fades it in over 400 ms, then hands the URL to the
 * bottom layer and hides the top again. A click reads the item stored as a tag on the bottom view,
 * opens its clickUrl and sends click tracking.
 */
package com.taobao.tphome.common.dxcomponent.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.widgets.TPImageView;

public class HomeArchImageIndicator extends FrameLayout implements View.OnClickListener {
    private TPImageView currImageView;
    private TPImageView animImageView;
    private ObjectAnimator animator;
    /**
     * Holds the "slaveImage" objects in input order; showImageByIndex indexes into it directly, so
     * bindData must run first.
     */
    private JSONArray dataList = new JSONArray();

    public HomeArchImageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public HomeArchImageIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeArchImageIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        currImageView = new TPImageView(getContext());
        animImageView = new TPImageView(getContext());
        currImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        currImageView.setFadeIn(false);
        animImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animImageView.setFadeIn(false);
        addView(currImageView);
        // Added last, so it is drawn above currImageView; alpha 0 keeps it invisible until a fade
        // starts.
        addView(animImageView);
        animImageView.setAlpha(0);

        currImageView.setOnClickListener(this);
        // Not clickable, so taps pass through to currImageView underneath even while the top layer
        // is visible.
        animImageView.setClickable(false);
    }

    public void bindData(JSONArray dataAray) {
        // Clearing first makes each call replace the previous items rather than append to them.
        dataList.clear();
        for (int i = 0; i < dataAray.size(); i++) {
            JSONObject data = dataAray.getJSONObject(i).getJSONObject("slaveImage");
            dataList.add(data);
        }

        if (dataList.isEmpty()) {
            return;
        }
        JSONObject data = (JSONObject) dataList.getJSONObject(0);
        currImageView.setImageUrl(data.getString("imageUrl"));
        currImageView.setTag(R.id.env, data);
        // A second item is preloaded on the hidden top layer only when one exists.
        if (dataList.size() > 1) {
            JSONObject anotherData = (JSONObject) dataList.getJSONObject(1);
            animImageView.setImageUrl(anotherData.getString("imageUrl"));
            animImageView.setTag(R.id.env, anotherData);
            animImageView.setAlpha(0);
        }

        exposureUT(data);
    }

    private int getCountCycle(int pos) {
        // Lists with zero or one item always map to 0; otherwise -1 wraps to the last index and
        // larger values wrap by modulo, e.g. with 3 items pos -1 gives 2 and pos 4 gives 1.
        if (dataList == null || dataList.size() == 0 || (dataList.size() - 1) == 0) {
            return 0;
        }

        if (pos == -1) {
            pos = dataList.size() - 1;
        }

        pos = pos % dataList.size();

        return pos;
    }

    private void exposureUT(JSONObject item) {
        // Items without exposureParam send no tracking event.
        if (!item.containsKey("exposureParam")) {
            return;
        }

        JSONObject exposureParam = item.getJSONObject("exposureParam");
        UtTracker.sendExposure(exposureParam);
    }

    private void clickUT(JSONObject item) {
        if (!item.containsKey("clickParam")) {
            return;
        }

        JSONObject clickParam = item.getJSONObject("clickParam");
        UtTracker.sendClick(clickParam);
    }

    public void showImageByIndex(int pos) {
        if (animator != null) {
            // On Android, cancel still notifies onAnimationEnd, so the old fade's end handler runs
            // and copies its image to the bottom layer and resets alpha before its listeners are
            // removed.
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }

        // pos is used as given, with no wrapping, so it must be a valid index into dataList.
        JSONObject data = dataList.getJSONObject(pos);
        final String imageUrl = data.getString("imageUrl");

        exposureUT(data);
            animImageView.setImageUrl(imageUrl);
            // The click tag moves to the new item at once, so a tap during the fade opens the item
            // being faded in.
            currImageView.setTag(R.id.env, data);
            animator = ObjectAnimator.ofFloat(animImageView, "alpha", 0f, 1f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bottom layer now shows the same image as the top one, so hiding the top
                    // layer causes no visible change.
                    currImageView.setImageUrl(imageUrl);
                    animImageView.setAlpha(0);
                }
            });
            animator.setDuration(400);
            animator.start();
    }

    @Override
    public void onClick(View v) {
        // Only currImageView registers this listener; its tag is set by bindData or
        // showImageByIndex.
        JSONObject item = (JSONObject) v.getTag(R.id.env);
        Nav.from(getContext()).toUri(item.getString("clickUrl"));
        clickUT(item);
    }
}

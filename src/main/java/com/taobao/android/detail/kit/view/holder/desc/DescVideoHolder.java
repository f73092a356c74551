/*
 * Builds a video container for a VideoViewModel: an empty RelativeLayout that fills the width and
 * whose height follows the video's height-to-width ratio. bindData does nothing, so all work
 * happens when the view is created. createVideoView returns null for a null model or when
 * AdapterRegistry.isDebuggable() is false. With an empty videoUrl it returns whatever container an
 * earlier call built, or null.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.VideoViewModel;

import app.support.AdapterRegistry;
import app.support.DeviceInfo2;

public class DescVideoHolder  extends BaseDescHolder {

    private RelativeLayout videoContainer;
    /**
     * Set together with videoContainer only when a container is built.
     */
    private VideoViewModel videoItem;

    public DescVideoHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isHidden(BaseViewModel data) {
        return isDataEmpty((VideoViewModel) data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return createVideoView((VideoViewModel) data);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        // 不做处理
    }

    /**
     * Always false, so isHidden is always false.
     */
    protected boolean isDataEmpty(VideoViewModel data) {
        return false;
    }

    /**
     * 创建视频容器，仅在debug模式下创建
     */
    protected View createVideoView(VideoViewModel item) {
        if (item == null) {
            return null;
        }

        if (!AdapterRegistry.isDebuggable()) {
            return null;
        }

        if (!TextUtils.isEmpty(item.videoUrl)) {
            // 取视频的长宽比例
            float s = item.height / ((VideoViewModel) model).width;
            int screenWidth = DeviceInfo2.screen_width;

            // The ratio times the screen width, truncated; for example a ratio of 0.5625 on a 1080
            // px screen gives 607.
            int height = (int) (s * DeviceInfo2.screen_width);
            videoContainer = new RelativeLayout(activity);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, height);
            videoContainer.setLayoutParams(layoutParams);

            videoContainer.setContentDescription("视频");

            // These fields are assigned only here, so a later call with an empty URL returns this
            // earlier container.
            videoItem = item;
        }

        return videoContainer;
    }
}

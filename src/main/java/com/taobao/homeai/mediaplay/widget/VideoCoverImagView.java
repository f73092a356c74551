/*
 * Image view for a video's cover that, once the video size is known, measures itself to the size
 * the video frame would take under the current aspect mode. Both setters store the value and
 * request a new layout, so onMeasure recomputes. Full-page mode, or any unknown or zero size,
 * falls back to the normal image measurement.
 */
package com.taobao.homeai.mediaplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 视频封面图，按视频宽高和缩放模式测量，使封面与视频画面大小一致
 */
public class VideoCoverImagView extends TUrlImageView {

    private int videoWidth;
    private int videoHeight;
    /**
     * Fit-center by default; setAspectRatio ignores null, so the field is never null.
     */
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;

    public VideoCoverImagView(Context context) {
        super(context);
    }

    public VideoCoverImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setAspectRatio(MediaAspectRatio ratio) {
        if (ratio != null) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero size from the measure spec, for example in an unspecified pass, also takes the
        // normal measurement path.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0
                || aspectRatio == MediaAspectRatio.DW_FULL_PAGE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 宽高比较：视频更宽时以宽为准（适应）或以高为准（裁剪）
        boolean videoWider = (long) videoWidth * height > (long) videoHeight * width;
        // Crop mode inverts the choice. Continuing the example, fit-center keeps width 1080 and
        // sets height 1080*900/1600 = 607, while crop keeps height 1920 and sets width
        // 1920*1600/900 = 3413, overflowing the given width.
        boolean fitWidth = aspectRatio == MediaAspectRatio.DW_CENTER_CROP ? !videoWider : videoWider;
        if (fitWidth) {
            height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            width = (int) ((long) height * videoWidth / videoHeight);
        }
        setMeasuredDimension(width, height);
    }
}

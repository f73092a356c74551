package app.support;

import android.graphics.Rect;
import android.view.View;

import com.taobao.homeai.transition.TransitionParam;

/**
 * Geometry of the full-screen video transition: where a view stands on screen, and where a video
 * of a given size stands when fitted, centred, into a container.
 */
public class LayoutCalculator {

    /**
     * The view's place on screen, or null without a view.
     */
    public static TransitionParam getTransitionParam(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        TransitionParam param = new TransitionParam();
        param.left = location[0];
        param.top = location[1];
        param.width = view.getWidth();
        param.height = view.getHeight();
        param.right = param.left + param.width;
        param.bottom = param.top + param.height;
        return param;
    }

    /**
     * The rectangle a video of videoWidth x videoHeight fills when fitted, centred, into a
     * container of containerWidth x containerHeight.
     */
    public static Rect getVideoRect(int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return new Rect(0, 0, containerWidth, containerHeight);
        }
        int width = containerWidth;
        int height = (int) ((long) containerWidth * videoHeight / videoWidth);
        if (height > containerHeight) {
            height = containerHeight;
            width = (int) ((long) containerHeight * videoWidth / videoHeight);
        }
        int left = (containerWidth - width) / 2;
        int top = (containerHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public static TransitionParam computeTargetParam(int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        Rect rect = getVideoRect(videoWidth, videoHeight, containerWidth, containerHeight);
        TransitionParam param = new TransitionParam();
        param.left = rect.left;
        param.top = rect.top;
        param.right = rect.right;
        param.bottom = rect.bottom;
        param.width = rect.width();
        param.height = rect.height();
        param.videoWidth = videoWidth;
        param.videoHeight = videoHeight;
        return param;
    }
}

/*
 * Display helpers: dp and sp to pixel conversion, screen size from display metrics, and a 400 ms
 * fade that hides or shows a view. The context-taking size methods return -1 for a null context,
 * except spToPx.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.taobao.android.community.common.AppHolder;

public class DisplayUtils2 {
    private static Boolean flag;

    public static int dpToPx(Context context, float dp) {
        if (context == null) return -1;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    public static int dpToPx(float dp) {
        return dpToPx(AppHolder.getApplication(), dp);

    }


    public static int getScreenWidth(Context context) {
        if (context == null) return -1;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return -1;
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Uses scaledDensity, so the user's font size setting changes the result; the context must be
     * non-null, since there is no -1 guard here.
     */
    public static int spToPx(Context context, float sp) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }


    /**
     * Builds both a fade-out and a fade-in but starts only the one matching hidden, and returns it
     * so the caller can keep or cancel it; a null view returns null.
     */
    public static Animation fadeView(final View view, boolean hidden) {
        if (view == null) {
            return null;
        }
        Animation animation;
        Animation anim = new AlphaAnimation(1f, 0f);
        animation = new AlphaAnimation(0f, 1f);
        anim.setDuration(400);
        animation.setDuration(400);

        if (hidden) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only when the fade ends, so the view stays laid out while
                    // it fades out.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
            return anim;

        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set to VISIBLE at the end of the fade-in, after the alpha has already
                    // reached 1.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            return animation;

        }
    }


}

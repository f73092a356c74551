/*
 * Stacks three children in a frame: a cover image loaded by URL at the bottom, a static mask image
 * above it, and a looping Lottie animation on top. playAnim and stopAnim switch between the
 * animated layer and the static mask, so after either call exactly one of the two is visible.
 * Until one of them is called, both are visible.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.homeai.view.widgets.TPImageView;

public class DXTPGroupAnimationLogoView extends FrameLayout {
    private TPImageView imageView;
    private LottieAnimationView lottieAnimationView;
    private ImageView maskImageView;
    public DXTPGroupAnimationLogoView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView(){
        maskImageView = new ImageView(getContext());
        maskImageView.setImageResource(R.drawable.ihe_group_logo_mask);
        imageView = new TPImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottieAnimationView = new LottieAnimationView(getContext());
        lottieAnimationView.setAnimation("animation/ihe_group_logo_mask_lottie.json");
        lottieAnimationView.loop(true);
        // The order of addView sets the z-order, because later children draw on top; the cover
        // therefore sits beneath both the mask and the animation.
        addView(imageView);
        addView(maskImageView);
        addView(lottieAnimationView);
    }

    public void setCover(String url){
        imageView.setImageUrl(url);
    }

    public void playAnim(){
        // Guard keeps a loop that is already running from being started again.
        if(!lottieAnimationView.isAnimating()){
            lottieAnimationView.playAnimation();
        }
        lottieAnimationView.setVisibility(View.VISIBLE);
        maskImageView.setVisibility(View.INVISIBLE);
    }

    public void stopAnim(){
        if(lottieAnimationView.isAnimating()){
            lottieAnimationView.pauseAnimation();
        }
        lottieAnimationView.setVisibility(View.INVISIBLE);
        maskImageView.setVisibility(View.VISIBLE);
    }
}

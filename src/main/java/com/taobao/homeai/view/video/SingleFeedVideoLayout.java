/*
 * Frame layout that inflates the single-feed video layout into itself from every constructor. It
 * then exposes the video view and the Lottie play animation inside it by id lookup.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

public class SingleFeedVideoLayout  extends FrameLayout {
    public SingleFeedVideoLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleFeedVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleFeedVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views as children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.single_feed_video_layout, this);
    }
    public SingleFeedVideoView getVideoView(){
        // Looked up on each call; findViewById returns null if the id is absent from the inflated
        // layout.
        return findViewById(R.id.single_feed_video);
    }
    public LottieAnimationView getAnimationView(){
        return findViewById(R.id.importance_play_animation);
    }
}

/*
 * A test screen that wires up a like button, a collection button and a Lottie animation from the
 * activity_test layout. Both buttons are set up with fixed sample values and given click
 * callbacks.
 */
package com.taobao.android.cmykit.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.view.BooleanListener;
import com.taobao.android.cmykit.view.CollectionNativeBtnView;
import com.taobao.android.cmykit.view.LikeNativeBtnView;

public class TestActivity extends Activity {
    LikeNativeBtnView likeBtnView;

    CollectionNativeBtnView collectionBtnView;
    LottieAnimationView lottieView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        likeBtnView = findViewById(R.id.likeView);
        likeBtnView.initLikeBtn(null,false,10,"video","123",getResources().getColor(R.color.video_card_like_text_color_normal));
        likeBtnView.setClickCallBack(new BooleanListener() {
            @Override
            public void onChanged(boolean isOwner) {

            }
        });

        collectionBtnView = findViewById(R.id.likeColView);
        collectionBtnView.initCollectBtn (null,false,10,"video","123",getResources().getColor(R.color.video_card_like_text_color_normal));
        collectionBtnView.setClickCallBack(new BooleanListener() {
            @Override
            public void onChanged(boolean isOwner) {
                String tip = "click"+isOwner;
            }
        });

        lottieView = findViewById(R.id.lottieView);
        // The animation is only loaded here; nothing plays until collectionIcon is tapped.
        lottieView.setAnimation(R.raw.clover_b);

        // Each tap on collectionIcon rewinds the animation to its start, turns looping off and
        // plays it once. Repeated taps therefore restart it rather than continue from where it
        // stopped.
        findViewById(R.id.collectionIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieView.setProgress(0f);
                lottieView.loop(false);
                lottieView.playAnimation();
            }
        });


    }
}

// Stand-in for the animation kit's view: a Lottie view (the served Lottie library plays it) that
// takes the animation as JSON and its images from a bitmap fetcher (b) by file name.
package com.taobao.android.animationkit;

import android.content.Context;
import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import org.json.JSONObject;

public class AnimationView extends LottieAnimationView {

    /** Gives the bitmap of an image file the animation names. */
    public interface b {
        Bitmap a(String path);
    }

    private boolean autoPlay;

    public AnimationView(Context context) {
        super(context);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAnimation(JSONObject json) {
        setAnimationFromJson(json.toString(), null);
        if (autoPlay) {
            playAnimation();
        }
    }

    public void setBitmapFetcher(final b fetcher) {
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return fetcher.a(asset.getFileName());
            }
        });
    }
}

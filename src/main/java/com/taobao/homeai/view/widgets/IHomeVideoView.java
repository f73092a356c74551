/*
 * A video view subclass that can load a cover image from a URL asynchronously and show it once the
 * image arrives.
 */
package com.taobao.homeai.view.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

@Deprecated
public class IHomeVideoView extends TaoLiveVideoView {

    public IHomeVideoView(Context context) {
        super(context);
    }

    public IHomeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IHomeVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The chained call on url yields a request that takes a success listener and a failure
     * listener and starts when fetch() is called. On success, a non-null BitmapDrawable becomes
     * the cover through setCoverImg with true. A null drawable or a failure leaves the current
     * cover unchanged. Both listeners return false from onHappen.
     */
    public void setCoverImage(String url) {

        com.taobao.phenix.intf.b.h().a(url).succListener(new ImageEventListener() {

            @Override
            public boolean onHappen(ImageEvent event) {
                return onSuccess((ImageSuccessEvent) event);
            }

            public boolean onSuccess(ImageSuccessEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (drawable != null) {
                    setCoverImg(drawable, true);
                }
                return false;
            }
        }).failListener(new ImageEventListener() {

            @Override
            public boolean onHappen(ImageEvent event) {
                return onFailure((ImageFailEvent) event);
            }

            public boolean onFailure(ImageFailEvent event) {
                return false;
            }
        }).fetch();
    }
}

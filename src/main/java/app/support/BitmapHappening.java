/*
 * Takes an image-load event and hands the final bitmap, or null, to the request through
 * ImageCallbackHelper.deliverBitmap. onHappen casts every event to ImageSuccessEvent, so only
 * success events may reach it, or it throws ClassCastException. Failures go through handleError,
 * which delivers null. A positive request policy sends the bitmap through a helper whose callback
 * does the delivery.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BitmapHappening implements ImageEventListener, ImageTaskHandle {
    private ImageRequestParams request;

    @Override
    public boolean onHappen(ImageEvent event) {
        return handleBitmap((ImageSuccessEvent) event);
    }
    private WeakReference<com.taobao.phenix.intf.c> callbackRef;

    public void setCallback(WeakReference<com.taobao.phenix.intf.c> callbackRef) {
        this.callbackRef = callbackRef;
    }

    public BitmapHappening(ImageRequestParams requestParams) {
        request = requestParams;
    }

    public boolean handleBitmap(ImageSuccessEvent event) {
        // Nothing is delivered when the request already holds a bitmap.
        if (this.request.getBitmap() != null) {
            return false;
        }

        BitmapDrawable drawable = event.getDrawable();
        // Intermediate results and null drawables deliver nothing; only a final drawable goes on.
        if (drawable != null && !event.isIntermediate()) {
            if (event.getDrawable() instanceof com.taobao.phenix.cache.memory.g) {
                ((com.taobao.phenix.cache.memory.g) event.getDrawable()).a();
            }
            Bitmap bitmap = drawable.getBitmap();
            // A final drawable without a bitmap still completes the request, with null.
            if(bitmap==null){
                ImageCallbackHelper.deliverBitmap(null, this.request);
                return false;
            }
            // Policy zero or below delivers the bitmap as it is. A positive policy passes it, with
            // the policy, to the helper, and the callback delivers the bitmap it receives.
            if(this.request.getPolicy()<=0){
                ImageCallbackHelper.deliverBitmap(bitmap, this.request);
            }else {
                com.alibaba.aliweex.utils.a_2.a(bitmap,this.request.getPolicy(),new com.alibaba.aliweex.utils.a_2.a_3() {
                  @Override
                  public void a(@android.support.annotation.NonNull Bitmap bitmap) {
                      ImageCallbackHelper.deliverBitmap(bitmap,request);
                  }
              });
            }
        }

        // Returns false on every path.
        return false;
    }

    public boolean handleError(ImageFailEvent event) {
        ImageCallbackHelper.deliverBitmap(null, this.request);
        return false;
    }

    @Override
    public ImageRequestParams getParams() {
        return this.request;
    }

    @Override
    public void updateUrl(String updatedUrl) {
        // The callback is invoked only for a non-null URL while the reference is still live.
        if(callbackRef!=null&&callbackRef.get()!=null){
            if (updatedUrl != null) {
                callbackRef.get().a();
            }
        }
    }
}

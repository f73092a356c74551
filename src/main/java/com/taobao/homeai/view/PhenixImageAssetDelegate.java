/*
 * Fetches each animation asset's image through Phenix and hands it to Lottie as a bitmap cropped
 * to the asset's size. setImageInfos replaces the map describing the assets, empties both bitmap
 * caches and starts one fetch per usable entry. Each success callback stores its decoded bitmap in
 * loadedBitmaps, but only while the map it was started for is still the current one. fetchBitmap
 * builds a fresh crop into scaledBitmaps whenever a loaded bitmap exists, and otherwise returns
 * the last crop or null. When $ipChange is set, each method passes its call and arguments to it
 * instead of running its own body.
 */
package com.taobao.homeai.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.PhenixCreator;

import java.util.HashMap;
import java.util.Map;

import app.support.ImageEventListener;
import app.support.ImageEvent;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

/**
 * Serves bitmaps fetched with Phenix to the animation's image assets, keyed by the string each
 * asset's getId() returns. Fetches are asynchronous, so an asset's lookup returns null until its image
 * has arrived.
 */
public class PhenixImageAssetDelegate implements ImageAssetDelegate {

    public static transient volatile IpChange $ipChange;
    /**
     * Each value is expected to be a Map holding "url", "width" and "height", with the sizes in
     * dp; the keys double as the keys of both bitmap maps.
     */
    private Map<String,Object> imageInfos = new HashMap<>();
    /**
     * Written only by the success listener, holding the bitmap as Phenix delivered it.
     */
    private Map<String, Bitmap> loadedBitmaps = new HashMap<>();
    /**
     * Crops made by fetchBitmap at the size of the asset that asked for them.
     */
    private Map<String,Bitmap> scaledBitmaps = new HashMap<>();

    /**
     * Static accessor the anonymous success listener uses to reach the loadedBitmaps of its
     * enclosing delegate.
     */
    public static Map<String, Bitmap> getLoadedBitmaps(PhenixImageAssetDelegate delegate) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/view/e;)Ljava/util/Map;", new Object[]{delegate});
        }
        return delegate.loadedBitmaps;
    }

    public void setImageInfos(final Map<String, Object> imageInfos) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, imageInfos});
        } else if (imageInfos != null && !imageInfos.isEmpty() && !imageInfos.equals(this.imageInfos)) {
            this.imageInfos = imageInfos;
            // Clearing must come before loadImages, which skips any key already in loadedBitmaps
            // and would otherwise keep stale images.
            this.loadedBitmaps.clear();
            this.scaledBitmaps.clear();
            loadImages();
        }
    }

    private void loadImages() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else if (this.imageInfos != null) {
            // Captured so each callback can compare it by identity with the current map and
            // recognise a result started for an older set of infos.
            final Map<String, Object> infos = this.imageInfos;
            for (final Map.Entry<String, Object> entry : infos.entrySet()) {
                final String key = entry.getKey();
                // A missing "url", "width" or "height" entry makes toString throw
                // NullPointerException, and a size that is not a number makes Float.valueOf throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(key) && !this.loadedBitmaps.containsKey(key) && entry.getValue() != null) {
                    Map map = (Map) entry.getValue();
                    final String url = map.get("url").toString();
                    float width = Float.valueOf(map.get("width").toString()).floatValue();
                    float height = Float.valueOf(map.get("height").toString()).floatValue();
                    if (!TextUtils.isEmpty(url)) {
                        PhenixCreator creator = com.taobao.phenix.intf.b.h().a(url);
                        // The dp sizes become pixel limits on the decoded image.
                        creator.limitSize(null, DisplayUtil2.dpToPx(width), DisplayUtil2.dpToPx(height));
                        creator.scaleFromLarge(true);
                        creator.succListener(new ImageEventListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public boolean onHappen(ImageEvent imageEvent) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    return ((Boolean) ipChange.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, imageEvent})).booleanValue();
                                }
                                return onSuccess((ImageSuccessEvent) imageEvent);
                            }

                            public boolean onSuccess(ImageSuccessEvent imageSuccessEvent) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    return ((Boolean) ipChange.ipc$dispatch("a.(Ltb/dog;)Z", new Object[]{this, imageSuccessEvent})).booleanValue();
                                }
                                BitmapDrawable drawable = imageSuccessEvent.getDrawable();
                                // If setImageInfos swapped in a new map while this fetch was in
                                // flight, the late bitmap is dropped rather than filed under the
                                // new infos.
                                if (infos == PhenixImageAssetDelegate.this.imageInfos) {
                                    getLoadedBitmaps(PhenixImageAssetDelegate.this).put(key, drawable.getBitmap());
                                }
                                return true;
                            }

                        });
                        creator.failListener(new ImageEventListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public boolean onHappen(ImageEvent imageEvent) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    return ((Boolean) ipChange.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, imageEvent})).booleanValue();
                                }
                                return onFail((ImageFailEvent) imageEvent);
                            }

                            // A failed fetch leaves the maps untouched, so fetchBitmap keeps
                            // returning null for that key.
                            public boolean onFail(ImageFailEvent imageFailEvent) {
                                IpChange ipChange = $ipChange;
                                return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("a.(Ltb/dnz;)Z", new Object[]{this, imageFailEvent})).booleanValue() : false;
                            }

                        });
                        // Only starts the request; the bitmap reaches loadedBitmaps later, through
                        // the success listener.
                        creator.fetch();
                    }
                }
            }
        }

    }

    @Nullable
    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("a.(Lcom/airbnb/lottie/g;)Landroid/graphics/Bitmap;", new Object[]{this, lottieImageAsset});
        }
        String assetId = lottieImageAsset.getId();
        // Falls back to the crop kept from an earlier call.
        Bitmap bitmap = scaledBitmaps.containsKey(assetId) ? scaledBitmaps.get(assetId) : null;
        Bitmap loadedBitmap = loadedBitmaps.get(assetId);
        if (loadedBitmap != null) {
            // While a loaded bitmap exists, every call allocates a new crop and replaces the
            // cached one; height is passed before width to match centerCrop's parameter order.
            this.scaledBitmaps.put(assetId, centerCrop(loadedBitmap, lottieImageAsset.getHeight(), lottieImageAsset.getWidth()));
            bitmap = this.scaledBitmaps.get(assetId);
        }
        // A recycled bitmap is reported as missing, so the caller never gets one it cannot draw.
        if (null != bitmap && bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }


    // Scales the bitmap to cover the target size and centres it, cropping the overflow.
    public static Bitmap centerCrop(Bitmap bitmap, int height, int width) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("a.(Landroid/graphics/Bitmap;II)Landroid/graphics/Bitmap;", new Object[]{bitmap, new Integer(height), new Integer(width)});
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The larger ratio makes the image cover the target. For a 200x100 bitmap and a 100x100
        // target, max(0.5, 1) = 1, so it stays 200x100, left = (100 - 200) / 2 = -50 and top = 0,
        // and 50 px are cut from each side.
        float max = Math.max(((float) width) / ((float) bitmapWidth), ((float) height) / ((float) bitmapHeight));
        float scaledWidth = ((float) bitmapWidth) * max;
        float scaledHeight = max * ((float) bitmapHeight);
        float left = (((float) width) - scaledWidth) / 2.0f;
        float top = (((float) height) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        // The result is a new bitmap of the target size in the source's config; the source bitmap
        // is only read.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        new Canvas(createBitmap).drawBitmap(bitmap, null, rectF, null);
        return createBitmap;
    }

}

/*
 * Runs an image carousel on a Looper. After setImages and then setWidth, it loads the remote
 * images one at a time through ImageLoader5, and each load queues the next when it finishes,
 * whether it succeeded or failed. Loaded images are added to displayList. The first one is shown
 * at once without animation. Every later show goes through a single delayed message that passes
 * the image to the DrawableCallback with animation and schedules the following one, wrapping to
 * the start of displayList. A generation counter bumped by setImages makes callbacks from earlier
 * loads do nothing, and stop halts both the load chain and the show loop until setWidth runs
 * again.
 */
package com.taobao.homeai.view.animateImageView;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.homeai.view.animateImageView.data.DisplayImageData;
import com.taobao.homeai.view.animateImageView.data.RemoteImageData;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageLoader5;
import app.support.ImageSuccessEvent;

public class AnimateImageHandler extends Handler {
    public int width;


    /**
     * Receives each image to display. anim is false for the image shown right after the first
     * successful load of a run and true for each image shown by the timed loop.
     */
    public interface DrawableCallback {
        void showDrawable(Drawable drawable, String url, boolean anim);
    }

    /**
     * Source order of images; setWidth may replace it with a rotated copy so the last-shown image
     * comes first, and preloadNext walks it by index.
     */
    private List<RemoteImageData> remoteImages;
    /**
     * Successfully loaded images in load order; each entry's mIndex equals its position here,
     * which the show loop uses to find the next one.
     */
    private List<DisplayImageData> displayList = new ArrayList<>();
    /**
     * Entry the load chain most recently queued; setWidth reuses it to resume loading after a stop
     * and builds a fresh one at index 0 only when it is null.
     */
    private DisplayImageData firstData;
    private DisplayImageData shownData;
    private long interval = 2000;
    private DrawableCallback drawCallback;
    /**
     * Set by setWidth when it starts a run, so repeated setWidth calls don't start another;
     * stopped makes the show loop drop its pending message and makes preloadNext stop queueing
     * loads.
     */
    private volatile boolean running = false;
    private volatile boolean stopped = false;
    private String pendingUrl = "";
    private String currentUrl = "";
    /**
     * Bumped by setImages; load callbacks compare it with the value captured when their load
     * started and ignore results from an older list.
     */
    private volatile int loadGeneration = 0;
    public AnimateImageHandler(Looper looper) {
        super(looper);
    }

    /**
     * Resets the carousel to a new list without starting it: queued messages are dropped,
     * in-flight loads are invalidated by the generation bump, and running is cleared so the next
     * setWidth starts from scratch. The stopped flag is left as it is.
     */
    public void setImages(List<RemoteImageData> remoteImages, String key, String currentUrl) {
        synchronized (this) {
            this.currentUrl = currentUrl;
            this.removeCallbacksAndMessages(null);
            this.loadGeneration++;

            this.remoteImages = remoteImages;

            addHideWatermarkParam(this.remoteImages);

            this.displayList.clear();
            this.firstData = null;
            this.shownData = null;

            this.running = false;
        }
    }

    /**
     * For each non-empty URL that has a watermark query parameter but no hideWatermark one,
     * appends hideWatermark=true in place. Any exception is printed and swallowed, so entries
     * handled before it keep their change.
     */
    private void addHideWatermarkParam(List<RemoteImageData> list) {
        try {
            if (remoteImages != null) {
                for (RemoteImageData remoteImage : list) {
                    if(!TextUtils.isEmpty(remoteImage.image)) {
                        Uri uri = Uri.parse(remoteImage.image);
                        String hideWatermarkString = uri.getQueryParameter("hideWatermark");
                        if (hideWatermarkString != null) {
                            continue;
                        }
                        String watermarkString = uri.getQueryParameter("watermark");
                        if (watermarkString != null) {
                            Uri.Builder uriBuilder = uri.buildUpon();
                            uriBuilder.appendQueryParameter("hideWatermark", "true");
                            remoteImage.image = uriBuilder.build().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDrawCallback(DrawableCallback callback) {
        this.drawCallback = callback;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setWidth(int width) {
        synchronized (this) {
            this.width = width;
            if (!running && remoteImages != null && remoteImages.size() > 0) {
                running = true;
                if (firstData == null) {
                    firstData = new DisplayImageData();
                    //从上次显示的图片开始轮播
                    if (!TextUtils.isEmpty(currentUrl)) {
                        int remoteImgPosition = 0;
                        for (int index = 0; index < remoteImages.size(); index++) {
                            if (remoteImages.get(index).image.equals(currentUrl)) {
                                remoteImgPosition = index;
                                break;
                            }
                        }

                        // Rotates the list to start at the match, e.g. [A,B,C,D] with currentUrl C
                        // gives position 2 and [C,D,A,B]; the copy replaces the field, so the
                        // caller's list keeps its order.
                        if (remoteImgPosition > 0) {
                            List<RemoteImageData> headList = remoteImages.subList(0, remoteImgPosition);
                            List<RemoteImageData> tailList = new ArrayList<>(remoteImages.subList(remoteImgPosition, remoteImages.size()));
                            tailList.addAll(headList);
                            remoteImages = tailList;
                        }
                    }
                    firstData.mIndex = 0;
                    firstData.mRemoteImageUrl = remoteImages.get(0).image;
                }

                Message msg = Message.obtain();
                msg.what = 0x1234;
                msg.obj = firstData;
                sendMessage(msg);

                // Resuming after stop re-arms the show loop from the last shown image before
                // clearing the flag; the scheduled message checks stopped only when delivered,
                // after the flag is false.
                if (stopped) {
                    showNext();
                    stopped = false;
                }
            }
        }
    }

    /**
     * Leaves queued messages in place: a pending show message sees stopped and returns without
     * rescheduling, which ends the loop, and clearing running lets setWidth restart.
     */
    public void stop() {
        this.stopped = true;
        this.running = false;
    }

    /**
     * Schedules the image after shownData, wrapping to index 0; does nothing before the first
     * timed show.
     */
    public void showNext() {
        if (shownData != null) {
            int nextIndex = shownData.mIndex + 1;
            if (nextIndex >= displayList.size()) {
                nextIndex = 0;
            }
            scheduleAnimation(displayList.get(nextIndex));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x1234: {
                if (msg.obj != null && msg.obj instanceof DisplayImageData) {
                    final DisplayImageData data = (DisplayImageData) msg.obj;
                    // Read now, on the handler's thread, so a setImages that runs before the load
                    // finishes can be detected in the callbacks.
                    final int generation = loadGeneration;
                    ImageLoader5.loadImage(data.mRemoteImageUrl, width, new ImageEventListener() {
                        @Override
                        public boolean onHappen(ImageEvent event) {
                            return onSuccess((ImageSuccessEvent)event);
                        }

                        public boolean onSuccess(ImageSuccessEvent event) {
                            synchronized (this) {
                                if (generation != loadGeneration) {
                                    return true;
                                }
                                BitmapDrawable drawable = event.getDrawable();
                                data.mDrawable = drawable;
                                // Must run before mIndex is overwritten: here mIndex is still the
                                // position in remoteImages, so the next load is the next source
                                // image; afterwards it becomes the position in displayList.
                                preloadNext(data);
                                data.mIndex = displayList.size();
                                displayList.add(data);

                                // The first loaded image is shown immediately; later ones try to
                                // schedule a timed show, which is skipped if one is already
                                // pending.
                                if (displayList.size() == 1) {
                                    postShowImage(data);
                                } else {
                                    scheduleAnimation(data);
                                }
                            }
                            return true;
                        }
                    }, new ImageEventListener() {
                        @Override
                        public boolean onHappen(ImageEvent event) {
                            return onFailure((ImageFailEvent)event);
                        }

                        public boolean onFailure(ImageFailEvent event) {
                            if (generation != loadGeneration) {
                                return true;
                            }
                            // A failed image is skipped but the chain moves on, e.g. with [A,B,C]
                            // and B failing, displayList becomes [A,C] with indexes 0 and 1.
                            preloadNext(data);
                            return true;
                        }
                    });
                }
            }
            break;
            case 0x1235: {
                if (msg.obj != null && msg.obj instanceof DisplayImageData) {
                    if (stopped){
                        return;
                    }
                    shownData = (DisplayImageData) msg.obj;
                    if (drawCallback!=null){
                        drawCallback.showDrawable(((DisplayImageData) msg.obj).mDrawable,
                                ((DisplayImageData) msg.obj).mRemoteImageUrl, true);
                    }
                    // Wraps around, e.g. with three loaded images, showing index 2 schedules index
                    // 0; images loaded later lengthen the cycle.
                    int nextIndex = ((DisplayImageData) msg.obj).mIndex + 1;
                    if (nextIndex >= displayList.size()) {
                        nextIndex = 0;
                    }
                    scheduleAnimation(displayList.get(nextIndex));
                }
            }
            break;
            // Shows the first loaded image without animation; it does not start the timed loop.
            case 0x1236:
                if (msg.obj != null && msg.obj instanceof DisplayImageData) {
                    if (drawCallback != null) {
                        drawCallback.showDrawable(((DisplayImageData) msg.obj).mDrawable,
                                ((DisplayImageData) msg.obj).mRemoteImageUrl, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void postShowImage(DisplayImageData data) {
        Message msg = Message.obtain();
        msg.what = 0x1236;
        msg.obj = data;
        sendMessage(msg);
    }

    private void scheduleAnimation(DisplayImageData data) {
        // At most one timed show is pending at a time; a call while one is queued is ignored.
        if (!hasMessages(0x1235)) {
            Message msg = Message.obtain();
            msg.what = 0x1235;
            msg.obj = data;
            sendMessageDelayed(msg, interval);
        }
    }

    /**
     * Queues the load of the source image after display's index and records it as firstData;
     * nothing happens after stop or past the end of remoteImages, which ends the chain.
     */
    private void preloadNext(DisplayImageData display) {
        if (stopped){
            return;
        }

        DisplayImageData next = new DisplayImageData();
        next.mIndex = display.mIndex + 1;
        if (next.mIndex < remoteImages.size()) {
            next.mRemoteImageUrl = remoteImages.get(next.mIndex).image;
            Message msg = Message.obtain();
            msg.what = 0x1234;
            msg.obj = next;
            sendMessage(msg);
            firstData = next;
        }
    }
}

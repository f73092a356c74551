/*
 * Supplies the picker's albums and growing pages of their items. loadBucketMore queries once on a
 * background thread and caches the list when the result is posted back to the main thread; later
 * calls deliver from the cache. loadMediaMore needs that cache and delivers a longer prefix of the
 * chosen album on each call. After onDestroy no further delivery reaches a listener.
 */
package com.taobao.message.ui.biz.mediapick.model;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the albums off the main thread and answers on it. An album's pictures come 60 more at a time: the first
 * call for an album gives its first page, each further call for the same album one page more.
 */
public class MediaPickModel implements IMediaPickModel {
    private static final int PAGE_SIZE = 60;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private OnLoadDataLisenter mListener;
    private boolean mEnableVideo;
    private List<ImageBucket> mBuckets;
    /**
     * Album the current page count belongs to; -1 means none yet, so the first call always starts
     * at one page.
     */
    private int mBucketIndex = -1;
    private int mShown;
    private volatile boolean mDestroyed;

    @Override
    public void setOnLoadDataLisenter(OnLoadDataLisenter listener) {
        mListener = listener;
    }

    @Override
    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
    }

    @Override
    public void loadBucketMore() {
        if (mBuckets != null) {
            deliverBuckets();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageBucket> buckets = PhotoChooseHelper.queryBuckets(Env.getApplication(), mEnableVideo);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        mBuckets = buckets;
                        deliverBuckets();
                    }
                });
            }
        }, "media-pick").start();
    }

    private void deliverBuckets() {
        if (!mDestroyed && mListener != null) {
            // Each delivery is a fresh copy of the list, so a listener changing it leaves the
            // cache as it is.
            mListener.onLoadData(new ArrayList<>(mBuckets));
        }
    }

    @Override
    public void loadMediaMore(int bucketIndex) {
        // Calls before the albums arrive, after destroy, or with an index outside the album list
        // do nothing.
        if (mDestroyed || mListener == null || mBuckets == null || bucketIndex < 0 || bucketIndex >= mBuckets.size()) {
            return;
        }
        ImageBucket bucket = mBuckets.get(bucketIndex);
        // The same album again adds PAGE_SIZE, while another album restarts at one page: album 2
        // asked three times gives 60, 120, 180, then album 0 gives 60.
        mShown = bucketIndex == mBucketIndex ? mShown + PAGE_SIZE : PAGE_SIZE;
        mBucketIndex = bucketIndex;
        List<ImageItem> items = bucket.getImageList();
        ImageBucket page = new ImageBucket();
        page.setBucketName(bucket.getBucketName());
        // Each delivery holds the album's first mShown items, not only the new ones; an album of
        // 130 items asked three times gets all 130.
        page.setImageList(new ArrayList<>(items.subList(0, Math.min(mShown, items.size()))));
        mListener.onLoadNormalBucketMore(page);
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        mListener = null;
    }
}

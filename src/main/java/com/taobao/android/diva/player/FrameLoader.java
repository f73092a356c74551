/*
 * Loads one frame file through a native BitmapProvider on a background AsyncTask and then serves
 * bitmaps by viewing angle. load() queues callbacks, and createLoadTask() builds the task that
 * creates the provider, reads the degree range, max index and first frame, and reports success or
 * failure to every queued listener on the main thread. Each task captures a sequence number, so
 * callbacks from an older task that no longer matches taskSeq leave the shared status alone. If
 * native init is still pending, the loader stays LOADING and registers initCallback, and
 * reloadIfBlocked() rebuilds the task once native init finishes.
 */
package com.taobao.android.diva.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.diva.core.BitmapProvider;

import java.io.File;
import java.util.HashSet;

import app.support.ExecutorPools;

/**
 * 负责底层native资源的加载和按角度取帧<br/>
 *
 */

public class FrameLoader {
    
    public static final int STATUS_RESET = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;

    /**
     * Bound to the main looper, so progress frames and blocked-load restarts run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the min and max degree, written only when the native load reports success.
     */
    private float[] degreeRange = new float[2];
    private BitmapProvider provider;
    private AsyncTask<Void, Void, Void> loadTask;
    /**
     * Bumped by each createLoadTask; a task acts on shared state only while its captured tag still
     * equals this value.
     */
    private volatile int taskSeq;
    private volatile int maxIndex;
    private volatile int status = STATUS_RESET;
    private Context appContext;
    private String path;
    private HashSet<LoadCallback> listeners = new HashSet<>(2);
    /**
     * The latest progress frame handed to listeners; the next progress frame replaces it and it is
     * recycled on destroy.
     */
    private Bitmap cachedBitmap;
    
    private BitmapProvider.NativeInitCallback initCallback = new BitmapProvider.NativeInitCallback() {
        @Override
        public void onInitCompleted() {
            reloadIfBlocked();
        }
    };

    private FrameLoader(Context context, String path) {
        this.appContext = context.getApplicationContext();
        this.path = path;
    }

    public static FrameLoader create(Context context, String path) {
        return new FrameLoader(context, path);
    }
    
    /**
     * Callbacks arrive at most once per load. Unsupported JNI or an empty path fails at once, an
     * earlier success replies onSuccess(null) without the first frame, and a load already running
     * just queues the callback for its result.
     */
    public void load(LoadCallback callback) {
        if (!BitmapProvider.isJniSupport() || TextUtils.isEmpty(path)) {
            if (callback !=null) {
                callback.onFail();
            }
            return;
        }
        
        if (status == STATUS_SUCCESS) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        
        if (callback != null) {
            listeners.add(callback);
        }
        
        if (STATUS_LOADING == status) {
            return;
        }
        
        // Status is RESET here, so an old FAIL or RESET state starts a fresh task after the
        // previous provider is released.
        status = STATUS_RESET;
        
        if (provider != null) {    //如果上一个provider还存在，先把它destroy掉
            provider.destroy();
            provider = null;
        }
        
        loadTask = createLoadTask();
        loadTask.executeOnExecutor(ExecutorPools.getFixedExecutor());
        
        status = STATUS_LOADING;
    }
    
    
    //如果之前的load被堵塞，在native层初始化完后要重新load
    private void reloadIfBlocked() {
        // The native init callback may fire off the main thread, so the restart is posted to
        // mainHandler where the load state is normally touched.
        boolean result = mainHandler.post(new Runnable() {
            @Override
            public void run() {
                
                // Restarts only when the current provider is still waiting on native init; a
                // destroy() in the meantime nulls provider and skips the reload.
                if (BitmapProvider.isJniSupport() && path!=null && provider != null && provider.isNativeInitPending()) {
                    
                    status = STATUS_RESET;
                    
                    if (loadTask != null) {
                        loadTask.cancel(true);
                        loadTask = null;
                    }
                    
                    if (provider != null) {
                        provider.destroy();
                        provider = null;
                    }
                    
                    loadTask = createLoadTask();
                    loadTask.executeOnExecutor(ExecutorPools.getFixedExecutor());
                    
                    status = STATUS_LOADING;
                }
                
            }
        });
        
        if (!result) {
            status = STATUS_RESET;  //消息加入MessageQueue失败的话，状态改为STATUS_RESET
        }
    }
    

    private AsyncTask<Void, Void, Void> createLoadTask() {
        
        // Capturing the path now keeps the task reading the same file even if the loader's state
        // changes later.
        final int taskTag = ++taskSeq;
        final String filePath = path;
        // Drops any earlier registration so an older pending provider cannot trigger a reload of
        // this new task.
        BitmapProvider.removeNativeDecodeCallback(initCallback);
        final Context context = this.appContext;

        return new AsyncTask<Void, Void, Void>() {
            
            private boolean[] cancelledFlag = new boolean[1];
            private Bitmap firstFrame;
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (taskSeq != taskTag) {
                    return;
                }
                status = STATUS_LOADING;
            }

            @Override
            protected Void doInBackground(Void... param) {
                if (loadTask == null || loadTask.isCancelled() || taskSeq != taskTag) {
                    return null;
                }
                
                if (isCancelled() || taskSeq != taskTag) {
                    return null;
                }

                File file = new File(filePath);
                
                if (isCancelled() || taskSeq != taskTag) {
                    return null;
                }

                // A missing file or one of 100 bytes or fewer is deleted. With provider left null,
                // onPostExecute then reports failure.
                if (!file.exists() || file.length() <= 100) {
                    file.delete();
                    return null;
                }
                
                final BitmapProvider localProvider = new BitmapProvider();
                // Published before decoding so fillBitmapByDegree and getBitmapByDegree can use
                // the provider while it loads.
                provider = localProvider;

                long useStart = System.currentTimeMillis();

                localProvider.loadGE(context, file.getAbsolutePath(), new BitmapProvider.DecodeCallback() {
                    @Override
                    public void onFrameDecoded(Bitmap frame, int index) {
                        postProgressCallback(frame, index);
                    }
                    
                    @Override
                    public void onLoadResult(boolean success) {
                        if (success) {
                            degreeRange[0] = localProvider.getMinDegree();
                            degreeRange[1] = localProvider.getMaxDegree();
                        }
                    }
                });
                
                if (localProvider.isNativeInitSuccess()) {
                    maxIndex = localProvider.getMaxIndex();
                    firstFrame = localProvider.getBitmapByDegree(0);
                } else if (localProvider.isNativeInitPending()) {
                    // Native init has not finished, so initCallback is registered. onPostExecute
                    // then keeps the status at LOADING and keeps the listeners for the rebuilt
                    // task.
                    BitmapProvider.addNativeDecodeCallback(initCallback);
                }
                
                // Cleans up only if this task is still the current one and still owns provider;
                // otherwise a newer task's provider could be destroyed.
                if (isCancelled() && provider == localProvider && taskSeq == taskTag) {  //在done时仍然需要cancel标志位才销毁
                    localProvider.destroy();
                    BitmapProvider.removeNativeDecodeCallback(initCallback);
                    provider = null;
                    status = STATUS_RESET;
                }
                
                return null;
                
                
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                final int currentTaskTag = taskSeq;
                loadTask = null;
                if(provider != null && provider.isNativeInitPending()) {
                    status = STATUS_LOADING;
                    //DO NOTHING, WAIT until native init complete
                    return;
                }

                // On either outcome the listener set is cleared, so a later load() needs its
                // callbacks added again.
                if (provider != null && provider.getStatus() == BitmapProvider.Status.STATUS_LOAD_SUCCESS ) {
                    status = STATUS_SUCCESS;
                    for (LoadCallback callback : listeners) {
                        callback.onSuccess(firstFrame);
                    }
                    listeners.clear();
                } else {    //load fail
                    status = STATUS_FAIL;
                    for (LoadCallback callback : listeners) {
                        callback.onFail();
                    }
                    listeners.clear();
                }
            }


            @Override
            protected void onCancelled() {
                super.onCancelled();
                cancelledFlag[0] = true;
                // A cancelled stale task leaves loadTask and status alone because they belong to
                // the newer task.
                if (taskSeq == taskTag) {
                    loadTask = null;
                    status = STATUS_RESET;
                }
            }
        };
    }


    public int getMaxIndex() {
        return maxIndex;
    }
    
    /**
     * Copies into the caller's array, which needs a length of at least 2; both values stay 0 until
     * a load succeeds.
     */
    public void getDegreeRange(float[] ranges) {
        ranges[0] = degreeRange[0];
        ranges[1] = degreeRange[1];
    }
    
    
    public void destroy() {

        destroyNative();
    }
    
    /**
     * Cancels the task first, then releases the provider and cached frame, and unregisters
     * initCallback so a late native init cannot restart a load.
     */
    private void destroyNative() {
        
        listeners.clear();
        
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (provider != null) {
            provider.destroy();
            provider = null;
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        
        BitmapProvider.removeNativeDecodeCallback(initCallback);
        
        status = STATUS_RESET;
    }
    
    
    /**
     * Does nothing before the provider exists or after destroy.
     */
    public void fillBitmapByDegree(float degree, Bitmap bitmap) {
        if (provider != null) {
            provider.getBitmapByDegree(degree, bitmap);
        } 
    }
    
    public Bitmap getBitmapByDegree(float degree) {
        if (provider == null) {
            return null;
        }
        return provider.getBitmapByDegree(degree);
    }
    
    
    private void postProgressCallback(Bitmap frame, final int position) {
        HashSet<LoadCallback> listenerSet = listeners;
        if (listenerSet == null) {
            return;
        }

        // The copy is made on the decode thread, so listeners get a bitmap that belongs to the
        // loader rather than the decoder's buffer.
        final Bitmap copy = Bitmap.createBitmap(frame);
        
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap previous = cachedBitmap;
                cachedBitmap = copy;
                for (LoadCallback callback : listeners) {
                    callback.onProgress(copy, position);
                }
                // The previous frame is recycled only after every listener has received the new
                // one, so a frame stays valid until the next progress callback.
                if (previous != null && previous != copy && !previous.isRecycled()) {
                    previous.recycle();
                }
            }
        });
    }

    public int getStatus() {
        return status;
    }

    public void removeListener(LoadCallback listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }
    
    public void addListener(LoadCallback listener) {
        if (listener == null) return;
        listeners.add(listener);
    }

    public interface LoadCallback {
        void onSuccess(Bitmap frame);
        void onFail();
        void onProgress(Bitmap frame, int position);
    }

}

/*
 * Hosts a panorama renderer in a TextureView. reset() restarts a GLRenderingThread, builds a list
 * of image URLs from the JSON config and hands them to a PanoLoader, whose callbacks pass the
 * downloaded buffers to that thread. Lifecycle and surface callbacks go straight to the render
 * thread when one exists. Otherwise mtDispatchEvent queues them in mEvents, the same queue given
 * to each new thread. mConfig is also shared with the thread, so the flags set by enableCover and
 * lookAtMainItem are seen through that object.
 */
package com.alibaba.acetiny.ihome;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 3D全景秀控制类。
 *
 */
public class AceTinyPanoView extends TextureView implements TextureView.SurfaceTextureListener {

    //GL线程的消息队列
    private Queue<GLRenderingThread.QueuedMessage> mEvents = null;
    //配置参数
    private PanoViewConstants mConfig = null;
    //GL线程
    private GLRenderingThread mRenderThread = null;
    //图片资源地址
    private String mResourceUrl = "";
    //资源加载
    private PanoLoader mGroup = null;
    //缓存目录
    private String mCacheDir = "";

    /***
     * 构建3D全景秀视图
     * @param context 应用上下文
     */
    public AceTinyPanoView(Context context) {
        super(context);
        mConfig = new PanoViewConstants();
        mEvents = new LinkedList<GLRenderingThread.QueuedMessage>();
        // The path is built once here and is passed to every PanoLoader that reset creates.
        mCacheDir = context.getCacheDir().getPath() + "/ace_tiny_resources";
        setSurfaceTextureListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //	Public Methods API
    ///////////////////////////////////////////////////////////////////////////////////

    public void reset(final Context c, final PanoramaConfig config) {
        // onDestroy quits any running thread, sets mRenderThread to null and clears mResourceUrl,
        // so the check below starts a new thread on every call.
        onDestroy();
        if (null == mRenderThread || !mRenderThread.isAlive()) {
            // The thread receives references to mConfig and mEvents, so events queued before it
            // existed and later flag changes are visible to it.
            mRenderThread = new GLRenderingThread(config.frameRate, mConfig, mEvents);
            mRenderThread.start();
        }
        final JSONObject json = (JSONObject) config.json;
        if(null != json){
            try {
                // Returns early when the first texture URL equals mResourceUrl, skipping the
                // attribute update and the reload. A JSON error here is only logged, and loading
                // continues.
                String resurl = json.getJSONObject("panoParams").getJSONArray("textures").getString(0);
                if(mResourceUrl.contentEquals(resurl)){
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRenderThread.setPanoAttributes(config);
        // The previous loader is aborted before mGroup is replaced. The new loader's callbacks
        // read mGroup when they run.
        if(null != mGroup){
            mGroup.abort();
        }
        mGroup = new PanoLoader(mCacheDir);
        if(null != json){
            ArrayList<String> urls = new ArrayList<String>();
            try {
                JSONObject params = json.getJSONObject("panoParams");
                String resurl = params.getJSONArray("textures").getString(0);
                // config.duration becomes the l_ resize value, and the same suffix is added to the
                // background and to every cube face URL. For example, a duration of 1024 gives
                // resize,l_1024,limit_0.
                String formates = String.format("?x-oss-process=image/resize,l_%d,limit_0/format,webp&imgwebptag=0", config.duration);
                String bgurl = String.format("%s%s", params.getString("defaultTexture"), formates);
                // The URL order fixes the buffer indices used in onFinished: index 0 is the
                // background, 1 to 6 are the cube faces, and 7 to 10 are the tag images.
                urls.add(bgurl);
                mResourceUrl = resurl;
                ArrayList<String> cubetags = new ArrayList<String>();
                cubetags.add("right");
                cubetags.add("left");
                cubetags.add("top");
                cubetags.add("bottom");
                cubetags.add("front");
                cubetags.add("back");
                for (int i = 0; i < cubetags.size(); ++i) {
                    // The face name fills the %s placeholder in resurl. For example, ".../%s.jpg"
                    // becomes ".../right.jpg" followed by the suffix.
                    String url = String.format(resurl + formates, cubetags.get(i));
                    urls.add(url);
                }
                JSONArray taggCommons = params.getJSONArray("itemTags");
                boolean hasTageg = false;
                if(null != taggCommons && taggCommons.size() > 0){
                    hasTageg = true;
                }
                // This is a non-short-circuit AND. Tags stay enabled only if the caller asked for
                // them and itemTags is present and non-empty.
                config.showTags = (hasTageg & config.showTags);
                if(null != config.label && config.showTags){
                    ArrayList<String> itemtags = new ArrayList<String>();
                    itemtags.add("line.png");
                    itemtags.add("back.png");
                    itemtags.add("tag.png");
                    itemtags.add("back_sel.png");
                    for (int i=0; i<itemtags.size(); ++i) {
                        // Tag images come from the config.label base path. With all four of them
                        // added, the list holds 11 URLs.
                        String url = String.format("%s/%s?x-oss-process=image/format,webp&imgwebptag=0", config.label, itemtags.get(i));
                        urls.add(url);
                    }
                }
            } catch (Exception e) {
                // On a JSON error the list keeps only the URLs added so far, and loading still
                // starts. onFinished may then get fewer than 7 buffers and does nothing.
                e.printStackTrace();
            }
            mGroup.start(urls, new ActivityComponentBuilder() {
                @Override
                public void onFinished() {
                    // The view may have been destroyed while loading, because onDestroy nulls
                    // mRenderThread.
                    if(null == mRenderThread) return;
                    ArrayList<ByteBuffer> panoBufs = mGroup.getBuffers();
                    // Seven buffers mean the background plus six faces. Eleven buffers also
                    // include the four tag images, which go to sideBuffers. Buffer 0 is not passed
                    // on here.
                    if (null != panoBufs && panoBufs.size() >= 7) {
                        PanoBuffers panoBuffers = new PanoBuffers();
                        panoBuffers.cubeFaces[0] = panoBufs.get(1);
                        panoBuffers.cubeFaces[1] = panoBufs.get(2);
                        panoBuffers.cubeFaces[2] = panoBufs.get(3);
                        panoBuffers.cubeFaces[3] = panoBufs.get(4);
                        panoBuffers.cubeFaces[4] = panoBufs.get(5);
                        panoBuffers.cubeFaces[5] = panoBufs.get(6);
                        if (panoBufs.size() == 11) {
                            panoBuffers.sideBuffers[0] = panoBufs.get(7);
                            panoBuffers.sideBuffers[1] = panoBufs.get(8);
                            panoBuffers.sideBuffers[2] = panoBufs.get(9);
                            panoBuffers.sideBuffers[3] = panoBufs.get(10);
                        }
                        mRenderThread.setResourcesDef(panoBuffers);
                    }
                }
                @Override
                public void onFailed() {
                }
                @Override
                public void onFirstTaskFinished(ByteBuffer buffer) {
                    // The buffer is forwarded only if enableCover has set preloadFirst by the time
                    // the first download finishes.
                    if(null != mRenderThread && mConfig.preloadFirst){
                        mRenderThread.setImageBuffer(buffer);
                    }
                }
            });
        }

    }

    /**
     * With a running thread the request is applied directly. With no thread it is queued in
     * mEvents for the next thread that reset creates.
     */
    public void setPaused(boolean paused) {
        if (null != mRenderThread) {
            if (paused) {
                mRenderThread.pauseLogic();
            } else {
                mRenderThread.resumeLogic();
            }
            return;
        }
        if (paused) {
            mtDispatchEvent(-1, -1, GLRenderingThread.RunStateEvent.LOGICPAUSE);
        } else {
            mtDispatchEvent(-1, -1, GLRenderingThread.RunStateEvent.LOGICRESUME);
        }
    }

    /**
     * Synchronizes on mEvents, the queue shared with the render thread.
     */
    private void mtDispatchEvent(int arg1, int arg2, Object obj) {
        synchronized (mEvents) {
            // 2269: GL state-change message
            GLRenderingThread.QueuedMessage tmp =
                    new GLRenderingThread.QueuedMessage(2269, arg1, arg2, obj);
            mEvents.add(tmp);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mRenderThread) {
            mRenderThread.attachToWindow();
            return;
        }
        mtDispatchEvent(-1, -1, GLRenderingThread.RunStateEvent.ATTACH_TO_WINDOW);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mRenderThread) {
            mRenderThread.detachFromWindow();
            return;
        }
        mtDispatchEvent(-1, -1, GLRenderingThread.RunStateEvent.DETACH_FROM_WINDOW);
    }

    //=====================================================================
    //		into ------	TextureView.SurfaceTextureListener
    //=====================================================================
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The view stays transparent until onSurfaceTextureUpdated sees frameRendered.
        setAlpha(0.0f);
        if (null != mRenderThread) {
            mRenderThread.onSurfaceTextureAvailable(surface, width, height);
            return;
        }
        // The message is queued with the surface as its object and the width and height as its
        // arguments.
        mtDispatchEvent(width, height, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (null != mRenderThread) {
            mRenderThread.onSurfaceChanged(width, height);
            return;
        }
        mtDispatchEvent(width, height, GLRenderingThread.RunStateEvent.SURFACE_CHANGED);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (null != mRenderThread) {
            mRenderThread.onSurfaceLost();
        } else {
            mtDispatchEvent(-1, -1, GLRenderingThread.RunStateEvent.SURFACE_LOST);
        }
        // Returning true lets TextureView release the SurfaceTexture itself after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (null != mRenderThread && mRenderThread.frameRendered) {
            setAlpha(1.0f);
        }
    }
    //=====================================================================
    //		outof ------	TextureView.SurfaceTextureListener
    //=====================================================================

    public void onDestroy() {
        // Cleared so that the next reset cannot match the old URL and skip loading.
        mResourceUrl = "";
        if (null != mRenderThread) {
            mRenderThread.quit3();
            mRenderThread = null;
        }
    }


    public interface UiUpdateListener {
    }

    public void enableCover() {
        // This flag is read when the first download finishes, so it must be set before that point.
        mConfig.preloadFirst = true;
    }

    public void lookAtMainItem() {
        // Only sets the shared alwaysRender flag in mConfig.
        mConfig.alwaysRender = true;
    }
    public Quaternion getViewRotation(){
        // Returns null when no render thread exists, for example after onDestroy.
        if(null != mRenderThread){
            return mRenderThread.getClearColor();
        }
        return null;
    }
    public void setUiUpdateListener(UiUpdateListener l) {
        uiUpdateListener = l;
    }

    private UiUpdateListener uiUpdateListener;
}

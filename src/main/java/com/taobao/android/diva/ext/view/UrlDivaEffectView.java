/*
 * Loads an animation by url, feeds it to the parent effect view and reports the outcome through a
 * LoadListener. The fetched JSON must contain "desc", which is handed to setAnimationSource, and
 * "metas", which maps image ids to urls. The caller's src map is merged with metas, the urls are
 * downloaded in one batch, and each returned bitmap is keyed back to its image id before setData
 * and setAnimationSource are called. Every failure path reports a LoadResult that carries a
 * LoadError. Motion-driven progress from the parent goes to the listener from the latest load
 * call.
 */
package com.taobao.android.diva.ext.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AnimationFetcher;
import app.support.BeautyPngCache;
import app.support.ResourceCache;

public class UrlDivaEffectView extends DivaEffectView {

    public UrlDivaEffectView(Context context) {
        super(context);
    }

    public UrlDivaEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlDivaEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is stored before any check, so even a failed or empty-url load replaces the one
     * that receives progress. An empty or null url fails at once with ANIM_URL_EMPTY, and that
     * result carries no url.
     */
    public void load(final String url, final Map<String, String> src, final LoadListener listener) {
        mListener = listener;
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                LoadResult result = new LoadResult(false);
                result.error = LoadError.ANIM_URL_EMPTY;
                listener.onFailure(result);
            }
            return;
        }

        String animLog = "[UrlDivaEffectView] load anim:" + url;

        // Each src entry is appended as ",{key:value}".
        if (src != null && !src.isEmpty()) {
            StringBuilder builderLog = new StringBuilder();
            for (String key : src.keySet()) {
                builderLog.append(",{")
                        .append(key)
                        .append(":")
                        .append(src.get(key))
                        .append("}");
            }
            String srcLog = "[UrlDivaEffectView] load src:" + builderLog.toString();
        }
        AnimationFetcher.getInstance(getContext()).load(url, new ResourceCache.CacheCallback<JSONObject>() {

            @Override
            public void onFailure(ResourceCache.CacheResult<JSONObject> cacheResult) {
                if (listener != null) {
                    LoadResult result = new LoadResult(false);
                    result.url = url;
                    result.error = LoadError.ANIM_DOWNLOAD_ERROR;
                    listener.onFailure(result);
                }
            }

            @Override
            public void onSuccess(ResourceCache.CacheResult<JSONObject> cacheResult) {
                JSONObject animJson = cacheResult.value;
                try {
                    // getJSONObject throws JSONException when a key is missing or is not an
                    // object, so a document without "metas" or "desc" ends in
                    // ANIM_JSON_PARSE_ERROR. A null cached value throws NullPointerException and
                    // ends in UNKNOWN_ERROR.
                    final JSONObject metaJson = animJson.getJSONObject("metas");
                    final JSONObject desc = animJson.getJSONObject("desc");
                    // Only an empty "desc" object such as {} reaches ANIM_JSON_EMPTY.
                    if (desc != null && desc.length() > 0) {
                        Map<String, String> finalImgList = new HashMap<>();
                        if (src != null && !src.isEmpty()) {
                            finalImgList.putAll(src);
                        }
                        // metas is applied after src, so an id present in both takes the metas
                        // url: src {bg:u1} and metas {bg:u2, fg:u3} give {bg:u2, fg:u3}.
                        if (metaJson != null && metaJson.length() > 0) {
                            Iterator<String> it = metaJson.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                finalImgList.put(key, metaJson.getString(key));
                            }
                        }
                        //无url链接时，不再请求图片
                        final List<String> imgList = new ArrayList<>();
                        // urlKey inverts the merged map so a downloaded url can be traced back to
                        // its image id. When two ids share one url, imgList holds that url twice
                        // and urlKey keeps only the id seen last.
                        final Map<String, String> urlKey = new HashMap<>();
                        for (String key : finalImgList.keySet()) {
                            String imgUrl = finalImgList.get(key);
                            imgList.add(imgUrl);
                            urlKey.put(imgUrl, key);
                        }

                        // With no images at all, the animation is set without calling setData, so
                        // the sensor listener is not registered on this path.
                        if (imgList.size() <= 0) {
                            setAnimationSource(desc);
                            if (listener != null) {
                                LoadResult result = new LoadResult(true);
                                result.url = url;
                                result.imageNames = imgList;
                                listener.onSuccess(result);
                            }
                            return;
                        }

                        // Keys of the batch result are looked up through urlKey, so they are
                        // treated as the requested urls.
                        BeautyPngCache.getInstance(getContext()).loadBatch(imgList, new ResourceCache.CacheCallback<Map<String, Bitmap>>() {
                            @Override
                            public void onSuccess(ResourceCache.CacheResult<Map<String, Bitmap>> cacheResult) {
                                Map<String, Bitmap> resultMap = cacheResult.value;
                                Map<String, Bitmap> inner = new HashMap<>();

                                for (String key : resultMap.keySet()) {
                                    Bitmap bitmap = resultMap.get(key);
                                    inner.put(urlKey.get(key), bitmap);
                                }
                                // setData runs first, which recycles bitmaps from any earlier load
                                // and installs the lookup and the sensor listener before the
                                // animation is set.
                                setData(inner);
                                setAnimationSource(desc);
                                if (listener != null) {
                                    LoadResult result = new LoadResult(true);
                                    result.url = url;
                                    result.imageNames = imgList;
                                    listener.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(ResourceCache.CacheResult<Map<String, Bitmap>> cacheResult) {
                                // A failed batch leaves the animation and bitmaps from any earlier
                                // load in place.
                                if (listener != null) {
                                    LoadResult result = new LoadResult(false);
                                    result.url = url;
                                    result.imageNames = imgList;
                                    result.error = LoadError.IMAGES_DOWNLOAD_ERROR;
                                    listener.onFailure(result);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            LoadResult result = new LoadResult(false);
                            result.url = url;
                            result.error = LoadError.ANIM_JSON_EMPTY;
                            listener.onFailure(result);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("DIVA_EXT", "[UrlDivaEffectView] load error", e);
                    if (listener != null) {
                        LoadResult result = new LoadResult(false);
                        result.url = url;
                        result.error = LoadError.ANIM_JSON_PARSE_ERROR;
                        listener.onFailure(result);
                    }
                } catch (Exception e) {
                    // Any other exception is reported as UNKNOWN_ERROR, including one thrown by
                    // listener.onSuccess on the no-image path. The batch callbacks run later,
                    // outside this try.
                    Log.e("DIVA_EXT", "[UrlDivaEffectView] load error", e);
                    if (listener != null) {
                        LoadResult result = new LoadResult(false);
                        result.url = url;
                        result.error = LoadError.UNKNOWN_ERROR;
                        listener.onFailure(result);
                    }
                }
            }
        });
    }

    /**
     * Only toggles the sensor listener, so progress stays where it is.
     */
    public void pauseEffect() {
        enableSensor(false);
    }

    public void resumeEffect() {
        enableSensor(true);
    }

    /**
     * Progress 0 is set through setProgress, so the listener gets no onProgress(0).
     */
    public void stopEffect() {
        enableSensor(false);
        setProgress(0);
    }

    private LoadListener mListener;

    /**
     * success is fixed at construction. error is set only on failure, and imageNames only once the
     * image list has been built.
     */
    public class LoadResult {
        public boolean success;
        public String url;
        public List<String> imageNames;
        public LoadError error;


        public LoadResult(boolean success) {
            this.success = success;
        }
    }

    /**
     * errorCode repeats the constant's name, and errorMsg is a Chinese description.
     */
    enum LoadError {
        ANIM_DOWNLOAD_ERROR("ANIM_DOWNLOAD_ERROR", "动画下载失败"),
        ANIM_JSON_EMPTY("ANIM_JSON_EMPTY", "动画内容为空或解析失败"),
        IMAGES_DOWNLOAD_ERROR("IMAGES_DOWNLOAD_ERROR", "素材下载失败"),
        ANIM_JSON_PARSE_ERROR("ANIM_JSON_PARSE_ERROR", "动画解析失败"),
        UNKNOWN_ERROR("UNKNOWN_ERROR", "未知原因错误"),
        ANIM_URL_EMPTY("ANIM_URL_EMPTY", "动画url为空");

        public String errorCode;
        public String errorMsg;

        LoadError(String value, String msg) {
            errorCode = value;
            errorMsg = msg;
        }
    }

    public interface LoadListener {
        /**
         * Receives the motion-driven animation progress that the parent reports, not download
         * progress.
         */
        public void onProgress(int progress);

        public void onSuccess(LoadResult result);

        public void onFailure(LoadResult result);
    }

    @Override
    public void onProgressChange(int progress) {
        if (mListener != null) {
            mListener.onProgress(progress);
        }
    }
}

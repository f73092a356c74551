/*
 * Weex component that hosts an HPAnimationView and exposes its playback controls to JavaScript as
 * props and JS methods, each doing nothing (or returning 0 or false) while there is no host view.
 * Animation data arrives as a JSONObject, as a string parsed into one, or as a URL that a
 * JsonFetch loads in the background before posting the parsed object back through
 * setAnimJson(JSONObject). Animator events, load results and failures all pass through
 * notifyState, which sends a map with a "state" key to the JS callback while it is still
 * reachable, and otherwise raises the state on the Weex instance. destroy clears that callback and
 * detaches the animator listener before the base teardown.
 */
package com.taobao.homeai.wxmodule;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.taobao.android.task.Coordinator;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieViewComponent extends WXComponent<HPAnimationView> {
    private static final String TAG = "LottieViewComponent";
    /**
     * Created lazily as a UrlJsonFetcher on the first setAnimUrl unless setIJsonFetch has already
     * supplied one.
     */
    private JsonFetch mIJsonFetch;
    /**
     * Held softly, so once it is cleared by destroy or by the garbage collector, notifyState falls
     * back to the instance path.
     */
    private SoftReference<JSCallback> softReference;

    public LottieViewComponent(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    @Override
    public HPAnimationView initComponentHostView(@NonNull Context context) {
        HPAnimationView mView = new HPAnimationView(context);
        // The same listener object is removed in destroy, so this registration and that removal
        // must stay paired.
        mView.addAnimatorListener(Animator);
        return mView;
    }

    @WXComponentProp(name = "animJson")
    public void animJson(JSONObject jsonObject) {
        setAnimJson(jsonObject);
    }

    @WXComponentProp(name = "animString")
    public void animJson(String jsonString) {
        setAnimJson(jsonString);
    }

    @WXComponentProp(name = "animUrl")
    public void animUrl(String url) {
        setAnimUrl(url);
    }


    @Override
    @JSMethod
    public void destroy() {
        // After this clear, any late notifyState call reaches the instance instead of the JS
        // callback.
        if (softReference != null) {
            softReference.clear();
        }

        if (getHostView() != null) {
            getHostView().removeAnimatorListener(Animator);
        }
        super.destroy();
    }

    /**
     * Kept in a field rather than created inline so destroy can remove exactly the instance that
     * was added.
     */
    public Animator.AnimatorListener Animator = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            notifyState("start");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            notifyState("end");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            notifyState("cancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            notifyState("repeat");
        }
    };

    @JSMethod
    public void stop() {
        if (getHostView() == null) {
            return;
        }
        getHostView().cancelAnimation();
    }

    @JSMethod
    public void pause() {
        if (getHostView() == null) {
            return;
        }
        getHostView().pauseAnimation();
    }

    @JSMethod
    public void play() {
        if (getHostView() == null) {
            return;
        }
        getHostView().playAnimation();
    }

    @JSMethod
    public void reset() {
        if (getHostView() == null) {
            return;
        }
        getHostView().reset();
    }

    @JSMethod
    public float getProgress() {
        if (getHostView() == null) {
            return 0f;
        }
        return getHostView().getProgress();
    }

    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setAutoPlay(autoPlay);
    }


    @WXComponentProp(name = "enableLoop")
    public void enableLoop(boolean isLoopEnable) {
        setEnableLoop(isLoopEnable);
    }

    @JSMethod
    public boolean isAnimating() {
        if (getHostView() == null) {
            return false;
        }
        return getHostView().isAnimating();
    }

    @JSMethod
    public void resume() {
        if (getHostView() == null) {
            return;
        }
        getHostView().resumeAnimation();
    }

    /**
     * With no host view the callback is dropped, and events keep going to the instance.
     */
    @JSMethod
    public void setLottieCallback(JSCallback lottieCallback) {
        if (getHostView() == null) {
            return;
        }
        // Replaces any earlier callback; only the latest one receives states.
        softReference = new SoftReference<>(lottieCallback);
    }

    @JSMethod
    public void setProgress(int number) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setProgress(number);
    }

    @JSMethod
    public void setSpeed(int number) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setSpeed(number);
    }

    /**
     * Same effect as the setSpeed JS method, reachable as a prop.
     */
    @WXComponentProp(name = "speed")
    public void setPlaySpeed(int number) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setSpeed(number);
    }

    @JSMethod
    public void playSegmentWithProgress(int start, int end) {
        if (getHostView() == null) {
            return;
        }

        getHostView().playSegment(start, end);

    }

    @JSMethod
    public void playSegmentWithFrame(int start, int end) {
        if (getHostView() == null) {
            return;
        }

        getHostView().playSegmentWithFrame(start, end);

    }

    @JSMethod
    public void setAnimJson(String animJson) {
        // A parse failure is printed and sent as an error state, like the JSONObject
        // overload. The input is logged at error level either way.
        try {
            // On success the JSONObject overload reports "ready" or "error" itself, so this method
            // sends nothing more.
            setAnimJson(new JSONObject(animJson));
        } catch (JSONException e) {
            e.printStackTrace();
            Map<String, Object> exceptionMap = new HashMap<>();
            exceptionMap.put("errorMsg", e.getMessage());
            exceptionMap.put("errorDes", "json->lottie解释异常");
            notifyState("error", exceptionMap);
        }
        Log.e(TAG, "setAnimJson: " + animJson);
    }

    @WXComponentProp(name = "loopDelay")
    public void loopDelay(long delay) {
        setLoopDelay(delay);
    }

    @JSMethod
    public void setLoopDelay(long delay) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setLoopDelay(delay);
    }

    @JSMethod
    public void setAnimUrl(String url) {
        // No host-view check here; the fetcher checks the view only when it has a result to
        // deliver.
        if (mIJsonFetch == null) {
            mIJsonFetch = new UrlJsonFetcher();
        }
        // Returns at once; the animation is applied later from a background fetch.
        mIJsonFetch.fetchJson(url);
    }

    @JSMethod
    public void setAnimJson(final JSONObject json) {
        if (getHostView() == null) {
            // Returns without sending any state, so JS gets neither "ready" nor "error" for this
            // call.
            return;
        }
        try {
            // The listener turns the load result into a state: a "ready" map carrying duration,
            // durationFrame, bounds and the input re-serialised as jsonData, or an "error".
            getHostView().setAnimation(json, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    if (composition == null) {
                        Map<String, Object> exceptionMap = new HashMap<>();
                        exceptionMap.put("errorMsg", "composition is null");
                        exceptionMap.put("errorDes", "json->lottie解释异常");
                        notifyState("error", exceptionMap);
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("duration", composition.getDuration());
                    map.put("durationFrame", composition.getDurationFrames());
                    map.put("bounds", composition.getBounds());
                    map.put("jsonData", json.toString());
                    notifyState("ready", map);
                }
            });
        } catch (Exception e) {
            Map<String, Object> exceptionMap = new HashMap<>();
            exceptionMap.put("errorMsg", e.getMessage());
            exceptionMap.put("errorDes", "json->lottie解释异常");
            notifyState("error", exceptionMap);

        }
    }

    @JSMethod
    public void setEnableLoop(boolean isLoopEnable) {
        if (getHostView() == null) {
            return;
        }
        getHostView().loop(isLoopEnable);
    }

    @JSMethod
    public long getDuration() {
        if (getHostView() == null) {
            return 0L;
        }
        return getHostView().getDuration();
    }

    @JSMethod
    public void setHardwareEnable(boolean hasHardwareEnable) {
        if (getHostView() == null) {
            return;
        }
        getHostView().setHardwareEnable(hasHardwareEnable);
    }

    private void notifyState(String state) {
        notifyState(state, null);
    }

    private void notifyState(String state, Map<String, Object> map) {
        // "state" is put first, so a "state" key in map would overwrite it; notifyState("ready",
        // {duration: 1000}) yields {state: "ready", duration: 1000}.
        Map<String, Object> notifyMap = new HashMap<>();
        notifyMap.put("state", state);
        if (map != null) {
            notifyMap.putAll(map);
        }
        if (softReference != null && softReference.get() != null) {
            softReference.get().invoke(notifyMap);
        } else {
            // The fallback passes the bare state and the original map, which can be null, not the
            // merged notifyMap.
            getInstance().a(state, map);
        }
    }

    /**
     * Takes effect on the next setAnimUrl call.
     */
    public void setIJsonFetch(JsonFetch mIJsonFetch) {
        this.mIJsonFetch = mIJsonFetch;
    }

    /**
     * The only implementation shown delivers its result by calling setAnimJson on the enclosing
     * component.
     */
    public interface JsonFetch {
        void fetchJson(String url);
    }

    /**
     * Non-static inner class, so it reaches the enclosing component's host view, setAnimJson and
     * notifyState.
     */
    public class UrlJsonFetcher implements JsonFetch {
        @Override
        public void fetchJson(final String url) {
            // A null or empty URL is ignored without any state being sent.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Network work runs through Coordinator instead of on the caller's thread.
            Coordinator.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    HttpURLConnection urlConnection = null;
                    // Falls back to the raw URL if decoding fails, so a decode error is reported
                    // and the fetch is still attempted; on success "%2F" becomes "/".
                    String decodeUrl = url;
                    try {
                        decodeUrl = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Map<String, Object> exceptionMap = new HashMap<>();
                        exceptionMap.put("errorMsg", e.getMessage());
                        exceptionMap.put("errorDes", "url解码异常");
                        notifyState("error", exceptionMap);

                    }
                    try {
                        URL jsonUrl = new URL(decodeUrl);
                        urlConnection = (HttpURLConnection) jsonUrl.openConnection();
                        // Connect timeout of 3000 ms; the read timeout is left at its default.
                        urlConnection.setConnectTimeout(3 * 1000);
                        urlConnection.setRequestProperty("Accept", "application/json");
                        urlConnection.connect();
                        // Any status other than 200 ends the fetch without sending a state.
                        if (200 == urlConnection.getResponseCode()) {
                            inputStream = urlConnection.getInputStream();
                            // No charset is given, so the platform default is used, which is UTF-8
                            // on Android.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            String line;
                            StringBuilder stringBuilder = new StringBuilder();
                            while ((line = bufferedReader.readLine()) != null) {
                                // Lines are joined without their line breaks, which leaves valid
                                // JSON unchanged because newlines there are only whitespace.
                                stringBuilder.append(line);
                            }
                            final JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                            if (getHostView() != null) {
                                // Posting moves setAnimJson onto the view's thread; if the host
                                // view is already gone the parsed result is dropped silently.
                                getHostView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAnimJson(jsonObject);
                                    }
                                });
                            }

                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Map<String, Object> exceptionMap = new HashMap<>();
                        exceptionMap.put("errorMsg", e.getMessage());
                        exceptionMap.put("errorDes", "IO或JSON解析异常");
                        notifyState("error", exceptionMap);

                    } finally {
                        // Runs on success and failure alike, so the stream is closed and the
                        // connection released after every attempt.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }
            });
        }

    }



}

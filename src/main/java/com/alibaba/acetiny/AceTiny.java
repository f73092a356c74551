/*
 * Bridges Java callers to a native rendering and scripting engine. preInit loads the AceTiny
 * native library once per process. An instance then receives a surface, a script, and frame,
 * pause, resume and destroy calls that hand the private native context handle to native methods;
 * events travel as plain strings or through a lazily built AceTinyBuffer. When built with a
 * mini-app object whose wasm manager can be found by reflection, code bundles go through that
 * manager before native loading is tried. Static fields such as AppContext, SendEventCallBack,
 * mAppId and soLoaded are shared by every instance.
 */
package com.alibaba.acetiny;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.Surface;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.solibs.ZipSystemLoader;

import app.support.TaskManager;
import app.support.TaskResult;
import app.support.cjw;

@Keep
public class AceTiny {
    /**
     * Redirect hook checked at the top of most methods. While it is null they run their own
     * bodies; otherwise the call and its arguments go to ipc$dispatch under a signature string,
     * and that result is returned instead.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Receiver for log(); while it is null, log messages are dropped.
     */
    public static AceTinyLogInterface LogCallBack;
    /**
     * Process-wide flag that preInit sets before notifying its listener; once it is true, later
     * preInit calls answer true at once without loading again.
     */
    public static boolean soLoaded = false;
    /**
     * Starts at -1 until setDevicePerformance is called; here it is only stored and returned.
     */
    public static int mDevicePerformance = -1;
    /**
     * Shared by all instances and passed to the wasm manager by loadCodeFromBundle and destroy, so
     * set it with setAppId before loading a bundle.
     */
    public static String mAppId = "";
    //wasm runtime manager
    public Class<?> mWasmManagerClass = null;
    //mini app instance
    public Object mApp;
    //mini app class
    public Class<?> mAppClass = null;
    //wasm manager instance
    public Object mWasmManager = null;
    //loaded wasm instance id
    public int mWasmInstance = -1;
    /**
     * Set by the constructor when it is given a Context, mirrored into CaptureSystem.AppContext,
     * and cleared in both by destroy; CaptureSystem.onFrameCaptured does nothing while its copy is
     * null.
     */
    public  static Context AppContext;
    /**
     * Native context handle passed to most native calls. While it is not positive, destroy skips
     * onDestroy, getNativeFps returns 30 and AceTinyBuffer creates no native buffer.
     */
    private long mAceTinyContext = 0;
    /**
     * Thread on which sendBufferEvent builds events; while it is null, sendBufferEvent drops the
     * event and never calls back.
     */
    public Handler AceMainHandler = null;
    /**
     * Created on first use by getEventBuffer and reused for every buffered event of this instance.
     */
    public AceTinyBuffer mEventBuffer = null;
    /**
     * True only when the constructor received an object of the mini-app App class.
     */
    public boolean InMiniApp = false;
    /**
     * Static and set by setEventHandler, so the handler set last by any instance wins;
     * CaptureSystem sends captured frames to it.
     */
    public static AceTinyEventInterface SendEventCallBack;

    /**
     * Alignment flags are bits in the low nibble: 4 and 8 choose left and right, 1 and 2 choose
     * top and bottom, and 0 in either pair centers on that axis; the mask 15 covers all four bits.
     */
    public static final int AlignmentByteMask = 15;
    public static final int AlignmentCenter = 0;
    public static final int AlignmentMiddle = 0;
    public static final int AlignmentBottom = 2;
    public static final int AlignmentTop = 1;
    public static final int AlignmentLeft = 4;
    public static final int AlignmentRight = 8;

    public static int getDevicePerformance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDevicePerformance.()I", new Object[0])).intValue();
        }
        return mDevicePerformance;
    }

    public static void setDevicePerformance(int devicePerformance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDevicePerformance.(I)V", new Object[]{new Integer(devicePerformance)});
        } else {
            mDevicePerformance = devicePerformance;
        }
    }

    public static void setAppId(String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppId.(Ljava/lang/String;)V", new Object[]{appId});
        } else {
            mAppId = appId;
        }
    }

    public static void log(String t, String content) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("log.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{t, content});
        } else if (LogCallBack != null) {
            LogCallBack.log(t, content);
        }
    }

    private native void initContextWithWasmInstanceID(int i);

    /**
     * Tells the listener whether the native library is usable. When the library is already loaded
     * the answer is given synchronously; otherwise it may come later, delivered on the caller's
     * looper.
     */
    public static void preInit(@NonNull StateListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("preInit.(Lcom/alibaba/acetiny/c;)V", new Object[]{listener});
        } else if (soLoaded) {
            listener.onStateChanged(true);
        } else {
            try {
                // use the shared library loader when it is available, else load the library directly
                Class.forName("app.support.cjw");
                // Captured so the result can be delivered back on the calling thread; it is null
                // when the caller has no looper, and then the listener runs on whichever thread
                // delivers the result.
                final Looper callerLooper = Looper.myLooper();
                TaskManager.getInstance().register("AceTiny", new cjw() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onResult(@NonNull TaskResult taskResult) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.(Ltb/cjx;)V", new Object[]{this, taskResult});
                        } else if (taskResult.isSuccess()) {
                            // Set before the listener is notified, so a listener that calls
                            // preInit again gets an immediate true.
                            AceTiny.soLoaded = true;
                            // When the caller had no looper or the result already arrives on it,
                            // the listener is called directly; otherwise it is posted through a
                            // Handler on the caller's looper.
                            if (callerLooper == null || callerLooper == Looper.myLooper()) {
                                listener.onStateChanged(true);
                                return;
                            }
                            final Looper looper = callerLooper;
                            final StateListener stateListener = listener;
                            new Handler(looper).post(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    } else {
                                        stateListener.onStateChanged(true);
                                    }
                                }
                            });
                        } else {
                            AceTiny.soLoaded = false;
                            // The failure path mirrors the success path, reporting false on the
                            // same thread rules.
                            if (callerLooper == null || callerLooper == Looper.myLooper()) {
                                listener.onStateChanged(false);
                                return;
                            }
                            if (callerLooper != null && callerLooper != Looper.myLooper()) {
                                final Looper looper2 = callerLooper;
                                final StateListener stateListener2 = listener;
                                new Handler(looper2).post(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                        } else {
                                            stateListener2.onStateChanged(false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when the Class.forName lookup or the registration throws; the library is
                // then loaded synchronously, and the listener is called before preInit returns.
                try {
                    ZipSystemLoader.loadLibrary("AceTiny");
                    soLoaded = true;
                    listener.onStateChanged(true);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    soLoaded = false;
                    listener.onStateChanged(false);
                }
            }
        }
    }

    /**
     * The buffer takes its native handle from the context at first use; if the context is not
     * positive at that moment, the cached buffer keeps a zero handle for the life of this
     * instance.
     */
    private AceTinyBuffer getEventBuffer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AceTinyBuffer) ipChange.ipc$dispatch("getEventBuffer.()Lcom/alibaba/acetiny/AceTinyBuffer;", new Object[]{this});
        }
        if (this.mEventBuffer == null) {
            this.mEventBuffer = new AceTinyBuffer(this);
        }
        return this.mEventBuffer;
    }

    private native int nativeLoadCodeFromBundle(String str);

    private native void setEventHandler(long j, AceTinyEventInterface aceTinyEventInterface);

    private static native void setEngine(int i);

    public native void onFocusChanged(boolean b);

    public native void touchevent(int pointerCount, int i, int pointerId, int action);

    public native boolean onSceneLoadFinished();

    public native void setAssetManager(AssetManager assetManager);

    public void setFrameBufferSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFrameBufferSize.(II)V", new Object[]{this, new Integer(width), new Integer(height)});
        }
    }

    /**
     * Hands the surface, its size and its offset to native code together with the context handle;
     * start, frame, pause and resume pass the handle the same way.
     */
    public void initSurface(final Surface surface, final int width, final int height, final int left, final int top) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initSurface.(Landroid/view/Surface;IIII)V", new Object[]{this, surface, new Integer(width), new Integer(height), new Integer(left), new Integer(top)});
        } else {
            onInitSurface(this.mAceTinyContext, surface, width, height, left, top);
        }
    }

    private native void onInitSurface(long j, Surface surface, int i, int i2, int i3, int i4);

    public void start(String script, String fullpath) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, script, fullpath});
        } else {
            onStart(this.mAceTinyContext, script, fullpath);
        }
    }

    private native void onStart(long j, String str, String str2);

    public void frame() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("frame.()V", new Object[]{this});
        } else {
            onFrame(this.mAceTinyContext);
        }
    }

    private native void onFrame(long j);

    /**
     * Unlike most methods here, destroy does not consult the $ipChange hook. Native teardown runs
     * only for a positive context, and the wasm instance is unloaded only when the manager, the
     * app and a positive instance ID are all set. The manager references are dropped whenever
     * manager and app are set, even if the unload threw.
     */
    public void destroy() {
        if (this.mAceTinyContext > 0) {
            onDestroy(this.mAceTinyContext);
        }
        if (this.mWasmManager != null && this.mApp != null) {
            try {
                if (this.mWasmInstance > 0) {
                    this.mWasmManagerClass.getMethod("unloadWasmInstance", new Class[]{String.class, Integer.TYPE}).invoke(this.mWasmManager, new Object[]{mAppId, Integer.valueOf(this.mWasmInstance)});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mWasmManager = null;
            this.mWasmManagerClass = null;
        }
        // These fields are static, so destroying one instance clears the context for every
        // instance and stops frame capture until a new AceTiny receives a Context.
        AppContext = null;
        CaptureSystem.AppContext = null;
    }

    private native void onDestroy(long j);

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
        } else {
            onpause(this.mAceTinyContext);
        }
    }

    private native void onpause(long j);

    public void resume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resume.()V", new Object[]{this});
        } else {
            onresume(this.mAceTinyContext);
        }
    }

    private native void onresume(long j);

    public long getAceTinyContext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getAceTinyContext.()J", new Object[]{this})).longValue();
        }
        return this.mAceTinyContext;
    }

    /**
     * Prefers the mini-app wasm manager: loadWasmToWasmWorker is called with the app ID and the
     * path given twice, and a positive result becomes the wasm instance ID, which is bound to the
     * native context and returned. With no manager, a result of 0 or less, or a reflection
     * failure, nativeLoadCodeFromBundle loads the bundle and its value is returned. For example,
     * an answer of 3 returns 3 and sets mWasmInstance, while -1 falls back to native loading.
     */
    public int loadCodeFromBundle(String fullpath) {
        if (this.mWasmManager == null) {
            return nativeLoadCodeFromBundle(fullpath);
        } else {
            try {
                int i = (int) ((Integer) this.mWasmManagerClass.getMethod("loadWasmToWasmWorker", new Class[]{String.class, String.class, String.class}).invoke(this.mWasmManager, new Object[]{mAppId, fullpath, fullpath})).intValue();
                if (i <= 0) {
                    return nativeLoadCodeFromBundle(fullpath);
                }
                // The ID is bound before it is stored; destroy later unloads this ID only if it is
                // positive.
                initContextWithWasmInstanceID(i);
                this.mWasmInstance = i;
                return this.mWasmInstance;
            } catch (Exception e) {
                e.printStackTrace();
                return nativeLoadCodeFromBundle(fullpath);
            }
        }
    }

    public static void setEngineID(int engineId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEngineID.(I)V", new Object[]{new Integer(engineId)});
        } else {
            setEngine(engineId);
        }
    }

    /**
     * Sends a string event synchronously on the caller's thread and returns the native result;
     * sendBufferEvent is the asynchronous, structured alternative.
     */
    public int sendEvent(String eve) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("sendEvent.(Ljava/lang/String;)I", new Object[]{this, eve})).intValue();
        }
        return nativesSendEvent(this.mAceTinyContext, eve);
    }

    public native int nativesSendEvent(long j, String str);

    /**
     * Builds a structured event asynchronously. On the AceMainHandler thread it opens the event,
     * lets the builder write into the shared buffer and closes it; the integer from endEvent then
     * goes to ret on the main looper. Every use of the shared buffer in this class goes through
     * this handler, so one event's begin, build and end steps do not interleave with another's.
     */
    public void sendBufferEvent(final String eventName, final AceTinyBufferBuilder callback, final AceTinyEventInterface ret) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendBufferEvent.(Ljava/lang/String;Lcom/alibaba/acetiny/AceTinyBufferBuilder;Lcom/alibaba/acetiny/AceTinyEventInterface;)V", new Object[]{this, eventName, callback, ret});
        } else if (this.AceMainHandler != null) {
            this.AceMainHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    AceTinyBuffer buf = getEventBuffer();
                    // beginEvent must come before the builder's writes and endEvent after them; a
                    // null builder yields an event holding only its name.
                    buf.beginEvent(eventName);
                    if (callback != null) {
                        callback.build(buf);
                    }
                    final int r = buf.endEvent();
                    if (ret != null) {
                        // Posted to the main looper, so ret runs there even though the event was
                        // built on the handler thread; when ret is null the result is discarded.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                ret.onResponse(r);
                            }
                        });
                    }
                }
            });
        }
    }

    public void setEventHandler(AceTinyEventInterface handler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEventHandler.(Lcom/alibaba/acetiny/AceTinyEventInterface;)V", new Object[]{this, handler});
            return;
        }
        // The handler is stored both statically and in the native context, so one handler serves
        // native responses and CaptureSystem frame captures.
        SendEventCallBack = handler;
        setEventHandler(this.mAceTinyContext, handler);
    }

    /**
     * Parses a four-letter prefix followed by a parenthesized list of integer red, green and blue
     * values and a fractional alpha. For example, rgba(255,128,0,0.5): substring(4) leaves
     * (255,128,0,0.5), dropping the outer characters leaves 255,128,0,0.5, and alpha becomes
     * (int)(0.5 * 255) = 127, giving argb(127, 255, 128, 0). Fewer than four parts, or spaces
     * around the integer parts, make parsing throw.
     */
    public static int ColorFromString(String x) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("ColorFromString.(Ljava/lang/String;)I", new Object[]{x})).intValue();
        }
        String y = x.substring(4);
        String[] c = y.substring(1, y.length() - 1).split(",");
        return Color.argb((int) (Float.parseFloat(c[3]) * 255.0f), Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
    }

    /**
     * Renders one line of text as ARGB pixels into buf, row stride width, so buf must hold at
     * least width * height ints. The text is filled in color and then outlined in strcolor, with
     * the image flipped vertically. It always returns 0.
     */
    public static int TextBitmapFromString(int width, int height, int[] buf, String str, String font, int fontsize, String color, String strcolor, int strwidth, int align) {
        int len;
        IpChange ipChange = $ipChange;
        String obj = str;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("TextBitmapFromString.(II[ILjava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;II)I", new Object[]{new Integer(width), new Integer(height), buf, str, font, new Integer(fontsize), color, strcolor, new Integer(strwidth), new Integer(align)})).intValue();
        }
        // Left is tested before right, so with both bits set the text is left aligned; x is the
        // matching anchor, for example 0, 100 or 50 for width 100.
        Paint.Align pos = (align & 4) > 0 ? Paint.Align.LEFT : (align & 8) > 0 ? Paint.Align.RIGHT : Paint.Align.CENTER;
        int x = 0;
        if ((align & 4) > 0) {
            x = 0;
        } else if ((align & 8) > 0) {
            x = width;
        } else {
            x = width / 2;
        }
        int colorob = ColorFromString(color);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize((float) fontsize);
        textPaint.setColor(colorob);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(pos);
        int colors = ColorFromString(strcolor);
        TextPaint textPaint2 = new TextPaint();
        textPaint2.setTextSize((float) fontsize);
        textPaint2.setStrokeWidth((float) strwidth);
        textPaint2.setColor(colors);
        textPaint2.setStyle(Paint.Style.STROKE);
        textPaint2.setTextAlign(pos);
        // Text wider than the bitmap is cut: len grows until the first len characters plus ... no
        // longer fit, and one fewer character is kept. With width 100 and measured widths A... 50,
        // Ab... 70, Abc... 95, Abcd... 105, the loop stops at len 4 and the text becomes Abc...;
        // if even the first character plus ... is too wide, only ... remains.
        if (textPaint.measureText(obj) > ((float) width)) {
            len = 1;
            for (float maxlen = textPaint.measureText(obj.substring(0, 1) + "..."); maxlen < ((float) width); maxlen = textPaint.measureText(obj.substring(0, len) + "...")) {
                len++;
            }
            obj = obj.substring(0, len - 1) + "...";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling y by -1 and translating by -height map a drawing y to row height - y, so the
        // text comes out upside down in buf; x moves the origin to the alignment anchor.
        canvas.scale(1.0f, -1.0f);
        canvas.translate((float) x, (float) (-height));
        if (strwidth == 0) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, textPaint);
        } else {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, textPaint2);
        }
        Paint.FontMetricsInt fin = textPaint.getFontMetricsInt();
        // y is the baseline in drawing coordinates. When centered, the middle of the font's
        // top-to-bottom extent lands at height / 2: height 40, top -30 and bottom 8 give 20 - (-22
        // / 2) = 31. The top and bottom flags start from 0 or height and shift by half of top,
        // which is negative; top is tested before bottom.
        int y = height / 2;
        if ((align & 1) > 0) {
            y = -((fin.bottom + fin.top) / 2);
            y -= fin.top / 2;
        } else if ((align & 2) > 0) {
            y = height - ((fin.bottom + fin.top) / 2);
            y += fin.top / 2;
        } else {
            y -= (fin.bottom + fin.top) / 2;
        }
        // The fill pass is drawn first and the stroke pass over it, both at x 0 because the canvas
        // already sits at the anchor.
        canvas.drawText(obj, 0.0f, (float) y, textPaint);
        canvas.drawText(obj, 0.0f, (float) y, textPaint2);
        bitmap.getPixels(buf, 0, width, 0, 0, width, height);
        return 0;
    }

    /**
     * Returns 30 while no native context exists, otherwise the native measurement.
     */
    public float getNativeFps() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getNativeFps.()F", new Object[]{this})).floatValue();
        } else if (this.mAceTinyContext != 0) {
            return getFPS(this.mAceTinyContext);
        } else {
            return 30.0f;
        }
    }

    private native float getFPS(long j);

    public static native String getVersion();

    public static void addPreloadFiles(Context c, String files) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addPreloadFiles.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{c, files});
        } else {
            Downloader.addPreloadFiles(c, files);
        }
    }

    public AceTiny() {
    }

    /**
     * A Context argument is kept in the static AppContext of this class and CaptureSystem. Any
     * non-null argument is also checked against the mini-app App class loaded by name, and only a
     * match fetches the WasmManager singleton through its static getInstance. If either class is
     * missing, the exception is printed and mWasmManager stays null, so loadCodeFromBundle uses
     * native loading.
     */
    public AceTiny(Object app) {
        if (app instanceof Context) {
            AppContext = (Context) app;
            CaptureSystem.AppContext = AppContext;
        }
        if (app != null) {
            try {
                this.mAppClass = Class.forName("com.alibaba.ariver.app.api.App");
                if (this.mAppClass.isInstance(app)) {
                    this.InMiniApp = true;
                    this.mApp = app;
                    this.mWasmManagerClass = Class.forName("com.alibaba.triver.wasm.WasmManager");
                    this.mWasmManager = this.mWasmManagerClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

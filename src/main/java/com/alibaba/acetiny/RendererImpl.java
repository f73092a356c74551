/*
 * Drives a native renderer from an Android view on its own looper thread. The UI-side surface,
 * texture, lifecycle and load calls are forwarded to RenderThread, and most become messages with
 * code 0x8DD carrying a RunStateEvent. RenderThread handles these one at a time in handleMessage,
 * which keeps a running/surfaceReady state machine. Loading waits until a surface size has
 * arrived, then loads code from a local bundle or downloads it. While running, a self-rescheduling
 * NEXT_FRAME message ticks native frames, and results reach the caller on the main thread through
 * MainThreadCallback. The forwarding methods use fields set by start, so start must be called
 * first.
 */
package com.alibaba.acetiny;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.UUID;

public class RendererImpl {

    public static transient volatile IpChange $ipChange;
    private static String LOG_TAG="AceTiny";


    private AceTiny aceTiny;
    private RenderThread renderThread;
    /**
     * Read only inside initApp. When true and no bundleDir is given, the bundle is always
     * downloaded instead of first trying a cached local copy.
     */
    private boolean enabled = false;
    /**
     * Held weakly so the renderer does not keep the view reachable. After each native frame the
     * view, if still alive, gets postInvalidate.
     */
    private WeakReference<View> viewRef = null;


    public RendererImpl() {}
    public RendererImpl(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    /**
     * Calls the native side directly on the calling thread, not through the render thread's queue.
     * aceTiny is null until start has run.
     */
    public void onTouch(int action, int rawX, int rawY, int pointerId) {


        aceTiny.touchevent(action, rawX,rawY,pointerId);
    }

    /**
     * Blocks the caller until run() has created the handler. Without this wait, state messages
     * sent right after start would be silently dropped, because sendStateEvent ignores a null
     * handler.
     */
    public void start(AceTiny aceTiny, SurfaceHolder surfaceHolder) {


        this.aceTiny=aceTiny;
        renderThread = new RenderThread(surfaceHolder,aceTiny);
        renderThread.start();
        // started is volatile, so this loop sees the write made on the render thread. Each 1 ms
        // pass also writes a log line.
        while (!renderThread.isStarted()){
            try {
                Thread.sleep(1);
            }catch (Exception e){
                e.printStackTrace();
            }
            AceTiny.log(RendererImpl.LOG_TAG,"render thread in step up");
        }
    }

    public RenderThread getRenderThread(){


        return renderThread;
    }

    /**
     * Surface发生变化（宽度、高度等）
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {



        AceTiny.log(RendererImpl.LOG_TAG,"surfaceChanged " + width + " x " + height);
        // This is what marks the surface ready: SURFACE_CHANGED sets surfaceReady. surfaceCreated
        // alone does not.
        renderThread.setSurfaceSize(width, height);
    }

    /**
     * Surface创建了
     *
     * @param holder
     */
    public void onSurfaceCreated(SurfaceHolder holder) {


        AceTiny.log(RendererImpl.LOG_TAG,"surfaceCreated");
        // SURFACE_ACQUIRED only releases a load that was deferred; it does not set surfaceReady.
        renderThread.notifySurfaceAcquired();

    }

    /**
     * Surface销毁了
     *
     * @param holder
     */
    public void onSurfaceDestroyed(SurfaceHolder holder) {


        AceTiny.log(RendererImpl.LOG_TAG,"surfaceDestroyed");
        renderThread.notifySurfaceLost();

    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int x, int y, int width, int height) {



        // Two messages are queued in order: SURFACE_ACQUIRED, which may start a deferred load,
        // then SURFACE_CHANGED, which builds the Surface and sets surfaceReady.
        renderThread.setSurfaceTexture(surface, x, y,width, height);
        renderThread.setSurfaceSize(width, height);

    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {



        // Stores the new size, then queues SURFACE_CHANGED. That wraps the texture in a fresh
        // Surface using the stored bounds.
        renderThread.setSurfaceTextureSize(surface,width,height);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {



        // The Surface wrapper is released later on the render thread, not before this method
        // returns.
        renderThread.notifySurfaceLost();

        return false;
    }


    public void pause() {



        AceTiny.log(RendererImpl.LOG_TAG,"Pause");
        renderThread.pause();
    }

    public void resume() {


        AceTiny.log(RendererImpl.LOG_TAG,"Resume");
        renderThread.resumeRendering();
    }

    public void destroy() {


        AceTiny.log(RendererImpl.LOG_TAG,"Destroy");
        // QUIT is handled after any messages already queued. The loop below then blocks the
        // caller, 1 ms at a time, until the looper has quit and run() has returned.
        renderThread.quit2();
        while (renderThread.isAlive()){
            try {
                Thread.sleep(1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public void startApp(Context context, AppConfig appMap, AceTinyViewInterface listener) {

        // Any missing required field fails at once. onFailed is then called directly on the
        // calling thread, not posted through MainThreadCallback.
        if (  appMap.appUrl == null
              || appMap.cacheDir==null
              || appMap.appId==null
              || appMap.bundleName==null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        if (appMap.version != null) {
            renderThread.setVersion(appMap.version);
        }
        this.aceTiny.InMiniApp=false;
        // bundleDir is passed as null, so initApp takes the cached-copy or download path. cacheDir
        // becomes the downloader's cache directory.
        renderThread.load(context,appMap.appId,appMap.cacheDir,appMap.appUrl,null,appMap.bundleName,null, listener);
    }

    public void startMiniApp(Context context, AppConfig appMap, AceTinyViewInterface listener) {

        // Unlike startApp, this needs bundleDir but not cacheDir.
        if (  appMap.appUrl == null
                || appMap.appId==null
                || appMap.bundleDir ==null
                || appMap.bundleName==null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }

        if (appMap.version != null) {
            renderThread.setVersion(appMap.version);
        }
        this.aceTiny.InMiniApp=true;
        // appId is passed in the dir slot as well, so cacheDir becomes the app id. The non-null
        // bundleDir makes initApp load from that directory first.
        renderThread.load(context,appMap.appId,appMap.appId,appMap.appUrl,null,appMap.bundleName,appMap.bundleDir, listener);
    }

    public void sendEvent(JSONObject message, AceTinyEventInterface listener) {


        renderThread.sendEvent(message,listener);
    }

    /**
     * Takes effect only if set before the load's INIT_GAME message is handled.
     */
    public void setEnabled(boolean enabled) {


        this.enabled = enabled;
    }
    /**
     * Reposts each load callback onto the main looper so listeners never run on the render thread.
     * With a null listener every callback does nothing; RenderThread starts with such an instance.
     */
    public class MainThreadCallback implements AceTinyViewInterface{

        public static transient volatile IpChange $ipChange;


        public Handler handler=new Handler(Looper.getMainLooper());
        public AceTinyViewInterface listener=null;

        public MainThreadCallback(AceTinyViewInterface listener) {
            this.listener=listener;
        }

        @Override
        public void onSuccess() {



            if (listener==null)
                return;

            handler.post(new Runnable() {
                @Override
                public void run() {

                    listener.onSuccess();
                }
            });
        }

        @Override
        public void onFailed() {



            if (listener==null)
                return;

            handler.post(new Runnable() {
                @Override
                public void run() {

                    listener.onFailed();
                }
            });
        }

        @Override
        public void onSceneLoadFinished() {



            if (listener==null)
                return;

            handler.post(new Runnable() {
                @Override
                public void run() {

                    listener.onSceneLoadFinished();
                }
            });

        }
    }
    /**
     * Owns the looper thread. Caller-side setters write plain fields, then post a message.
     * handleMessage and initApp read those fields on this thread.
     */
    public class RenderThread extends Thread implements Handler.Callback {

        public static transient volatile IpChange $ipChange;

        public SurfaceHolder surfaceHolder = null;
        public SurfaceTexture surfaceTexture = null;
        public Surface surface = null;

        public Context context;
        public AssetManager assetManager;

        public String bundleDir;

        public String appUrl;
        public String cacheDir;

        public String localResPath;
        public String bundleName;

        public Handler handler;
        public boolean running = false;
        /**
         * Set only by SURFACE_CHANGED and cleared by SURFACE_LOST. It gates both frame drawing and
         * INIT_GAME.
         */
        public boolean surfaceReady = false;

        /**
         * Set when INIT_GAME arrives before the surface is ready. The next SURFACE_ACQUIRED then
         * runs the load.
         */
        public boolean pendingInit = false;

        /**
         * Replaced by load only when a listener is given; otherwise the previous callback stays.
         */
        public MainThreadCallback callback=new MainThreadCallback(null);

        public String appId=null;
        public String version="unknow";
        public String sessionId="";
        /**
         * Reset by load. While running it is polled on every handled message until the native side
         * reports true, and the listener is told once.
         */
        public boolean sceneLoaded=false;
        public volatile boolean started=false;
        /**
         * Holds the native handle of the current bundle download; it starts at -1. Download events
         * whose handle differs are ignored. It is reset to 0 once a result arrives, so a repeated
         * event for the same task is not handled twice.
         */
        public long taskId=-1;

        public int frameCount = 0;
        public int errorCount = 0;
        public boolean paused = false;

        public AceTiny aceTiny;



        public RenderThread(SurfaceHolder surfaceHolder,AceTiny aceTiny) {
            super("AceMain");
            this.aceTiny=aceTiny;
            this.surfaceHolder = surfaceHolder;
        }

        public void setVersion(String version) {

            this.version = version;
        }


        /**
         * Prefers the holder's Surface, passing the holder frame as bounds, but only if that
         * Surface is valid. If a holder exists with an invalid Surface, nothing happens and the
         * texture path is not tried. On the texture path the old wrapper is released first, so
         * only one Surface wraps the texture at a time.
         */
        private  void initSurface() {

            if (surfaceHolder != null && surfaceHolder.getSurface() != null) {
                if (surfaceHolder.getSurface().isValid()) {

                    aceTiny.initSurface(surfaceHolder.getSurface(),surfaceHolder.getSurfaceFrame().left,
                            surfaceHolder.getSurfaceFrame().top,
                                                surfaceHolder.getSurfaceFrame().width(),
                                                surfaceHolder.getSurfaceFrame().height());
                }
            } else if (surfaceTexture != null) {
                releaseSurface();
                surface = new Surface(surfaceTexture);
                aceTiny.initSurface(surface, surfaceX, surfaceY, surfaceWidth, surfaceHeight);
            }
        }

        private void initApp() {



            // String concatenation turns a null appId into "null", giving "null-<uuid>".
            sessionId = appId + "-" + UUID.randomUUID().toString();
            if (appId != null) {
                String topic = "__topic__" + "=" + "init" + "&"
                                + "bid" + "=" + appId;
            }

            assetManager = context.getAssets();
            aceTiny.setAssetManager(assetManager);
            if (appUrl != null) {
                // Both overloads run for the shared downloader's events. The four-argument one
                // reports a download failure. The three-argument one receives the downloaded
                // bundle path in url.
                TaskListener listener =new TaskListener(){
                    @Override
                    public void onEvent(Task task, String url, String localResPath) {


                        if (task.getNativeHandle()==taskId){

                            AceTiny.log(RendererImpl.LOG_TAG, "download[" + appUrl + "] error, code download error");
                            callback.onFailed();
                            taskId = 0;
                        }
                    }

                    @Override
                    public void onEvent(Task task, String url) {


                        if (task.getNativeHandle()==taskId) {

                            AceTiny.log(RendererImpl.LOG_TAG, "download[" + appUrl + "] ok");
                            localResPath = task.getDir();

                            // ret > 0 means code loaded, so the surface is built and the app
                            // starts. ret < 0 treats the file as damaged: it and its ".version"
                            // sidecar are deleted so a later start downloads it again. ret == 0
                            // simply fails.
                            int ret=aceTiny.loadCodeFromBundle(url);

                            if (ret > 0)
                            {

                                // Called through the static helper, since this runs inside the
                                // anonymous listener.
                                createSurface(RenderThread.this);
                                aceTiny.start(appUrl,localResPath);
                                callback.onSuccess();
                            } else if (ret < 0) {

                                File file = new File(url);
                                if (file.exists()) {

                                    if (file.delete()) {

                                        AceTiny.log(RendererImpl.LOG_TAG, "[" + url + "] is damaged, it's deleted");
                                    } else {

                                        AceTiny.log(RendererImpl.LOG_TAG, "[" + url + "] is damaged, but it can not be deleted");
                                    }
                                } else {

                                    AceTiny.log(RendererImpl.LOG_TAG, "[" + url + "] is damaged, but it does not exists");
                                }

                                File fileVersion = new File(url + ".version");
                                if (fileVersion.exists())
                                    fileVersion.delete();

                                callback.onFailed();
                            } else {
                                callback.onFailed();
                            }
                            taskId = 0;
                        }
                    }

                };

                // The downloader is shared across instances through a static field. Reusing it
                // rebinds its listener and URL, so any earlier RenderThread's listener stops
                // getting events.
                if(Downloader.DefaultDownloader == null){
                    Downloader.DefaultDownloader = new Downloader(context,cacheDir,appUrl, listener);
                    localResPath = Downloader.DefaultDownloader.getLocalResPath();
                } else {
                    Downloader.DefaultDownloader.setCallBack(listener);
                    Downloader.DefaultDownloader.setAppResourceUrl(appUrl);
                    localResPath = Downloader.DefaultDownloader.getLocalResPath();
                }
                // Without bundleDir, the cached copy is tried at <downloader root> + <appUrl path>
                // + "/" + bundleName. For example, an appUrl whose path is /apps/demo gives
                // <root>/apps/demo/<bundleName>. If the URL cannot be parsed, the path stays at
                // the root. A load result of 0 or less falls back to downloading.
                if(bundleDir == null) {
                    if (enabled) {
                        downloadBundle();
                    } else {
                        String path = Downloader.DefaultDownloader.getLocalResPath();
                        try {
                            path += new URL(appUrl).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int ret = aceTiny.loadCodeFromBundle(path+"/"+bundleName);
                        if (ret > 0) {
                            initSurface();
                            aceTiny.start(appUrl, localResPath);
                            callback.onSuccess();
                        } else {
                            downloadBundle();
                        }
                    }
                } else {
                    // A mini-app bundle loads from its own directory. On failure, a download is
                    // tried only when the host application is marked debuggable; otherwise the
                    // load fails at once.
                    int ret = aceTiny.loadCodeFromBundle(bundleDir+"/"+bundleName);
                    if (ret > 0) {
                        initSurface();
                        aceTiny.start(appUrl, localResPath);
                        callback.onSuccess();
                    } else {
                        //如果不是debug包，这里直接就返回
                        AceTiny.log("AceTiny", "no code in miniapp bundle");
                        if((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                            downloadBundle();
                        else
                            callback.onFailed();
                    }
                }
            }
        }

        /**
         * Relies on DefaultDownloader having been set up earlier in initApp. The returned handle
         * becomes taskId, which the listener matches against.
         */
        private void downloadBundle(){

            taskId = Downloader.DefaultDownloader.addTask(appUrl+"/"+bundleName, 3);
        }
        public boolean isStarted(){



            return  started;
        }

        /**
         * Handler(this) binds to the looper prepared just above and sends messages back to
         * handleMessage. started is set only after the handler exists and has been handed to the
         * native side, which is what start() waits for.
         */
        @Override
        public void run() {



            Looper.prepare();



            handler = new Handler(this);
            aceTiny.AceMainHandler=handler;
            started =true;
            // Blocks until QUIT calls quit on this looper. run() then returns and isAlive becomes
            // false.
            Looper.loop();

        }
        public void quit2() {



            sendStateEvent(RunStateEvent.QUIT);
        }

        public void resumeRendering() {



            if (handler == null)
                return;

            sendStateEvent(RunStateEvent.RESUME);
        }

        public void pause() {



            if (handler == null)
                return;

            sendStateEvent(RunStateEvent.PAUSE);
        }

        public void notifySurfaceLost() {



            sendStateEvent(RunStateEvent.SURFACE_LOST);
        }

        public void notifySurfaceAcquired() {



            sendStateEvent(RunStateEvent.SURFACE_ACQUIRED);
        }

        /**
         * Called on SURFACE_LOST and before each texture re-wrap. Clearing the field stops a later
         * call from releasing the same Surface twice.
         */
        private void releaseSurface() {



            if (surface != null) {
                surface.release();
                surface = null;
            }
        }

        public int surfaceX = 0;
        public int surfaceY = 0;
        public int surfaceWidth = 0;
        public int surfaceHeight = 0;

        public void setSurfaceTexture(SurfaceTexture surface, int x, int y, int width, int height) {



            this.surfaceTexture = surface;

            this.surfaceX = x;
            this.surfaceY = y;
            this.surfaceWidth = width;
            this.surfaceHeight = height;

            sendStateEvent(RunStateEvent.SURFACE_ACQUIRED);
        }

        public void setSurfaceTextureSize(SurfaceTexture surface, int width, int height) {



            this.surfaceTexture = surface;

            this.surfaceWidth = width;
            this.surfaceHeight = height;

            if (handler != null) {
                // handleMessage reads only the event object. The size it uses comes from the
                // stored fields or the holder frame, not from arg1/arg2.
                Message msg = Message.obtain(handler, 0x8DD, width, height, RunStateEvent.SURFACE_CHANGED);
                msg.sendToTarget();
            }
        }

        public void setSurfaceSize(int width, int height) {



            if (handler != null) {
                Message msg = Message.obtain(handler, 0x8DD, width, height, RunStateEvent.SURFACE_CHANGED);
                msg.sendToTarget();
            }
        }

        /**
         * Before run() has created the handler, the event is dropped with no error.
         */
        private void sendStateEvent(RunStateEvent event) {



            if (handler != null) {
                Message msg = Message.obtain(handler, 0x8DD, event);
                msg.sendToTarget();
            }
        }






        /**
         * for init
         */

        public void load(Context context, String id, String dir, String appUrl, String localPath, String bundle,String bundleDir, AceTinyViewInterface listener) {



            // These fields are written on the caller thread and read by initApp on the render
            // thread once INIT_GAME is handled.
            this.appId = id;
            this.appUrl = appUrl;
            this.localResPath = localPath;
            this.bundleName = bundle;
            this.context = context;

            this.cacheDir =  dir;

            if (listener!=null)
               this.callback=new MainThreadCallback(listener);
            this.bundleDir =  bundleDir;

            // Reset so the scene-load callback fires again for the newly loaded app.
            this.sceneLoaded=false;

            sendStateEvent(RunStateEvent.INIT_GAME);
        }
        /**
         * 发送
         * @param message
         */
        public void sendEvent(final JSONObject message, final AceTinyEventInterface listener) {


            // The native send runs on the render thread, in order with the state messages. The
            // listener's reply is posted to the main thread. With no handler yet, the event is
            // dropped and the listener is never called, though "Begin SendEvent" is still logged.
            if(handler != null) {
                final Runnable sendTask = new Runnable() {

                    @Override
                    public void run() {


                        String json = message.toJSONString();
                        final int ret = aceTiny.sendEvent(json);
                        if (listener != null) {
                            final Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {


                                    AceTiny.log(RendererImpl.LOG_TAG,"End SendEvent");
                                    listener.onResponse(ret);
                                }
                            });
                        }
                    }
                };
                handler.post(sendTask);
            }
            AceTiny.log(RendererImpl.LOG_TAG,"Begin SendEvent");
        }
        /**
         * 分发状态
         * @param msg
         * @return
         */
        @Override
        public boolean handleMessage(Message msg) {



            // Any other code returns false, so it is left unhandled here. Every 0x8DD message
            // returns true.
            if (msg.what != 0x8DD) {
                return false;
            }

            RunStateEvent event = (RunStateEvent) msg.obj;
            if (event == RunStateEvent.NEXT_FRAME) {
                // These early returns also skip the rescheduling at the bottom. The frame chain
                // therefore stops until a later message, such as RESUME or SURFACE_CHANGED,
                // restarts it.
                if (!running) {
                    // 没在running状态，不需要绘制
                    return true;
                }

                if (!surfaceReady) {
                    // Surface也没准备好
                    return true;
                }
                if (Downloader.DefaultDownloader != null) {
                    Downloader.DefaultDownloader.pool();
                }
                aceTiny.frame();

                if (viewRef != null) {
                    View view = viewRef.get();
                    if (view != null)
                        view.postInvalidate();
                }

            } else if (event == RunStateEvent.QUIT) {


                // The order matters. Downloads stop before the native side is destroyed. running
                // is cleared so no new frame is scheduled. The shared downloader is shut down and
                // nulled, so the next initApp builds a new one. Quitting the looper drops any
                // pending messages and ends run(), which releases destroy()'s wait.
                AceTiny.log(RendererImpl.LOG_TAG,"Thread QUIT");
                if (Downloader.DefaultDownloader != null) {
                    Downloader.DefaultDownloader.stop();
                }
                aceTiny.destroy();

                running = false;

                if (Downloader.DefaultDownloader != null) {
                    Downloader.DefaultDownloader.shutDown();
                    Downloader.DefaultDownloader = null;
                }

                String topic = "__topic__" + "=" + "exit" + "&"
                                + "bid" + "=" + appId;
                Looper.myLooper().quit();
            } else if (event == RunStateEvent.RESUME) {

                AceTiny.log(RendererImpl.LOG_TAG,"Thread RESUME");


                aceTiny.resume();
                // With running true, the bottom of this method queues the first NEXT_FRAME.
                running = true;
            } else if (event == RunStateEvent.PAUSE) {



                AceTiny.log(RendererImpl.LOG_TAG,"Thread PAUSE");
                aceTiny.pause();
                running = false;
            } else if (event == RunStateEvent.SURFACE_LOST) {



                AceTiny.log(RendererImpl.LOG_TAG,"Thread SURFACE_LOST");
                onSurfaceLost(RenderThread.this);
                surfaceReady = false;
            } else if (event == RunStateEvent.SURFACE_ACQUIRED) {



                AceTiny.log(RendererImpl.LOG_TAG,"Thread SURFACE_ACQUIRED");
                // This runs initApp even if surfaceReady is still false. Within initApp,
                // initSurface builds the Surface from the holder or texture if available.
                if (pendingInit) {
                    pendingInit = false;

                    startIfReady(RenderThread.this);
                }
            } else if (event == RunStateEvent.SURFACE_CHANGED) {



                AceTiny.log(RendererImpl.LOG_TAG,"Thread SURFACE_CHANGED");

                createSurface(RenderThread.this);
                surfaceReady = true;
            } else if (event == RunStateEvent.INIT_GAME) {



                // Deferring returns early, which skips the scene check and frame scheduling for
                // this message.
                if (!surfaceReady) {

                    pendingInit = true;
                    return true;
                } else {

                    startIfReady(RenderThread.this);
                }
            }

            if (!sceneLoaded&&running) {


                sceneLoaded=aceTiny.onSceneLoadFinished();
                if(sceneLoaded)
                    callback.onSceneLoadFinished();
            }

            // hasMessages keeps at most one NEXT_FRAME chain queued, however many events arrive.
            // The delay is 1000 / native fps: at 60 fps, 1/60 * 1000 = 16.67, which the cast
            // truncates to 16 ms.
            if (running && !handler.hasMessages(0x8DD, RunStateEvent.NEXT_FRAME)) {
                Message msg2 = Message.obtain(handler, 0x8DD, RunStateEvent.NEXT_FRAME);
                handler.sendMessageDelayed(msg2, (long)(1.0F/aceTiny.getNativeFps() * 1000.0F));
            }

            return true;
        }


    }

    /**
     * Each value travels as msg.obj of a 0x8DD message. handleMessage compares it by identity.
     */
    public enum RunStateEvent {
        PAUSE,
        RESUME,
        QUIT,
        SURFACE_LOST,
        SURFACE_ACQUIRED,
        SURFACE_CHANGED,
        NEXT_FRAME,
        INIT_GAME,
        SEND_EVENT
    }

    /**
     * This and the static helpers below give code outside the inner classes access to private
     * members. The last three run render-thread work and must be called on that thread.
     */
    public static boolean isEnabled(RendererImpl renderer) {
        return renderer.enabled;
    }

    public static WeakReference getViewRef(RendererImpl renderer) {
        return renderer.viewRef;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void createSurface(RenderThread renderThread) {
        renderThread.initSurface();
    }

    public static void onSurfaceLost(RenderThread renderThread) {
        renderThread.releaseSurface();
    }

    /**
     * Readiness is not checked here; callers check surfaceReady or pendingInit before calling.
     */
    public static void startIfReady(RenderThread renderThread) {
        renderThread.initApp();
    }
}

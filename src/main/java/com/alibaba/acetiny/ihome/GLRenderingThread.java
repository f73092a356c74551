/*
 * Runs panorama rendering on a dedicated Looper thread. Request methods called from other threads
 * only append QueuedMessage entries to a lock-guarded queue. Each handled message first drains
 * that queue, then handles itself, sleeps one frame interval and posts a NEXT_FRAME message back
 * to itself, so the loop keeps ticking until QUIT. handleEvent keeps the image buffer, config,
 * resource definitions, surface texture, size and attach/logic flags, and feeds them to a
 * PanoramaRenderer under an EglHelper context. When the context is lost or makeCurrent fails, GL
 * is released and a BitmapRenderer draws the image for the rest of the thread's run.
 */
package com.alibaba.acetiny.ihome;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * 渲染线程
 */
public class GLRenderingThread extends Thread {

  /**
   * 排队等待处理的事件
   */
  public static class QueuedMessage {
    /**
     * handleEvent ignores any value other than PanoViewConstants.RUN_STATE_CHANGED_MSG_CODE.
     */
    public int what;

    /**
     * Holds the surface width for SurfaceTexture and SURFACE_CHANGED events; the request methods
     * pass -1 otherwise.
     */
    public int arg1;

    /**
     * Holds the surface height for SurfaceTexture and SURFACE_CHANGED events; the request methods
     * pass -1 otherwise.
     */
    public int arg2;

    /**
     * The runtime type picks the branch in handleEvent: ByteBuffer, PanoramaConfig, PanoBuffers or
     * SurfaceTexture. Anything else is cast to RunStateEvent.
     */
    public Object obj;

    public QueuedMessage(int what, int arg1, int arg2, Object obj) {
      this.what = what;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.obj = obj;
    }
  }

  /**
   * 运行过程中的状态
   */
  public enum RunStateEvent {
    /** 脱离窗口 **/
    DETACH_FROM_WINDOW,
    /** 附着窗口 **/
    ATTACH_TO_WINDOW,
    /** 退出 **/
    QUIT,
    /** surface失去 **/
    SURFACE_LOST,
    /** surface获得 **/
    SURFACE_ACQUIRED,
    /** surface发生改变 **/
    SURFACE_CHANGED,
    /** 下一帧 **/
    NEXT_FRAME,
    /** 重置 **/
    RESET,
    /** 清除 **/
    CLEAR,
    /** 逻辑恢复 **/
    LOGICRESUME,
    /** 逻辑暂停 **/
    LOGICPAUSE,
    /** 触发 **/
    TRIGGER
  }

  /** 事件处理器 **/
  private Handler handler = null;

  /** 是否渲染完毕 **/
  public volatile boolean frameRendered = false;

  /** EGL环境 **/
  private EglHelper eglHelper;

  /** 展示配置 **/
  private PanoramaConfig panoAttributes = null;

  /** 资源定义 **/
  private PanoBuffers resourcesDef = null;

  /** 渲染器 **/
  private volatile PanoramaRenderer panoRenderer;

  /** 是否已退出 **/
  private boolean quitRequested = false;

  /** 图像数据 **/
  private ByteBuffer imageBuffer = null;

  /** 渲染宽度 **/
  private int surfaceWidth = 0;

  /** 渲染高度 **/
  private int surfaceHeight = 0;

  /** surface纹理 **/
  private SurfaceTexture surfaceTexture = null;

  /** 待处理的事件列表 */
  private Queue<QueuedMessage> pendingEvents;

  /** 是否附着到窗口 **/
  private boolean attached = false;

  /** 是否在逻辑上运行 **/
  private boolean logicRunning = false;

  /** 帧率 **/
  private float fps;

  /** 使用bitmap进行降级绘制的渲染器 */
  private BitmapRenderer bitmapRenderer = null;

  /** 视图状态 **/
  private PanoViewConstants viewConfig;

  /**
   * @param pendingEvents
   *        待处理的事件列表
   */
  public GLRenderingThread(float fps, PanoViewConstants viewConfig, Queue<QueuedMessage> pendingEvents) {
    super("AceTinyGLRenderThread");
    // Events posted before this thread existed are copied out under the caller's lock, and the
    // caller's queue is cleared. From then on, postEvent adds to this thread's own LinkedList.
    synchronized (pendingEvents) {
      this.pendingEvents = new LinkedList<>(pendingEvents);
      pendingEvents.clear();
    }
    this.fps = fps;
    this.viewConfig = viewConfig;
  }

  /**
   * 线程运行方法,处理各种的渲染行为,事件请求等。 采用Handler消息机制来进行处理
   *
   * @see Thread#run()
   */
  @Override
  public void run() {
    // Looper.prepare must run before the Handler is built, because the Handler binds to the looper
    // of the thread that creates it.
    Looper.prepare();
    handler = new Handler(new Handler.Callback() {

      @Override
      public boolean handleMessage(@NonNull Message msg) {

        // 处理事件队列
        Queue<QueuedMessage> pendingEvents = null;
        // The queue is swapped out under the lock, so handleEvent runs without holding it and
        // other threads can keep posting.
        synchronized (GLRenderingThread.this.pendingEvents) {
          if (!GLRenderingThread.this.pendingEvents.isEmpty()) {
            pendingEvents = new LinkedList<>(GLRenderingThread.this.pendingEvents);
            GLRenderingThread.this.pendingEvents.clear();
          }
        }
        if (pendingEvents != null) {
          // Queued events run in posting order before the current message. For example, a
          // SurfaceTexture posted earlier is installed before this NEXT_FRAME draws.
          while (!pendingEvents.isEmpty()) {
            QueuedMessage pendingEvent = pendingEvents.remove();
            handleEvent(pendingEvent.what, pendingEvent.arg1, pendingEvent.arg2, pendingEvent.obj);
          }
        }

        // 处理本次事件
        boolean retval = handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);

        // 设定下次渲染时间帧
        try {
          // With the window attached and GL active, fps 30 gives (1/30)*1000 = 33 ms; detached or
          // in bitmap fallback, the delay is 200 ms. fps must be positive, since 0 makes the delay
          // Long.MAX_VALUE. Events posted during the sleep wait for the next message.
          long delay = attached && bitmapRenderer == null ? (long) ((1 / fps) * 1000) : 200;
          Thread.sleep(delay);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // 渲染下一帧
          if (handler != null) {
            // Posting in finally keeps the frame chain going even if the sleep is interrupted.
            // After QUIT the looper is quitting, so this post is not processed.
            Message.obtain(handler, PanoViewConstants.RUN_STATE_CHANGED_MSG_CODE, RunStateEvent.NEXT_FRAME)
                .sendToTarget();
          }
        }

        return retval;
      }
    });
    // 触发第一次渲染
    if (handler != null) {
      // Handling TRIGGER drains the events queued so far and starts the self-posting NEXT_FRAME
      // chain.
      Message.obtain(handler, PanoViewConstants.RUN_STATE_CHANGED_MSG_CODE, RunStateEvent.TRIGGER).sendToTarget();
    }

    // 进入事件循环处理
    Looper.loop();
  }

  /**
   * 初始化Gl环境
   */
  private void initGl() {
    // 初始化环境
    if (eglHelper == null) {
      // The EGL context is created and made current before PanoramaRenderer.initialize. The null
      // checks make each happen once per GL lifetime.
      eglHelper = new EglHelper();
      eglHelper.initialize();
      eglHelper.makeCurrent();
    }
    // 初始化渲染器
    if (panoRenderer == null) {
      panoRenderer = new PanoramaRenderer();
      panoRenderer.initialize();
    }
  }

  /**
   * 释放降级渲染器
   */
  private void releaseBitmapRenderer() {
    if (bitmapRenderer != null) {
      bitmapRenderer.releaseSurface();
      bitmapRenderer = null;
    }
  }

  /**
   * 释放相关Gl资源
   */
  private void releaseGl() {
    // Renderer textures and shaders are freed before the EGL surface and context are torn down.
    if (panoRenderer != null) {
      panoRenderer.releaseTextures();
      panoRenderer.releaseShaders();
      panoRenderer.release();
      panoRenderer = null;
    }
    if (eglHelper != null) {
      eglHelper.destroySurface();
      eglHelper.release();
      eglHelper = null;
    }
  }

  /**
   * 释放相关资源
   */
  private void releaseResources() {
    releaseBitmapRenderer();
    releaseGl();
  }

  /**
   * 消息事件分发
   *
   * @param what
   *        事件类型 {@link PanoViewConstants#RUN_STATE_CHANGED_MSG_CODE}
   * @param arg1
   *        宽度
   * @param arg2
   *        高度
   * @param obj
   *        参数
   * @return 事件是否被处理
   */
  private boolean handleEvent(int what, int arg1, int arg2, Object obj) {
    if (what != PanoViewConstants.RUN_STATE_CHANGED_MSG_CODE) {
      return false; // 未知的
    }

    // After QUIT, every later event is dropped but still reported as handled.
    if (quitRequested) {
      return true;
    }

    // 在需要的时候初始化本地环境
    if (bitmapRenderer == null) {
      // This runs on every event in GL mode but creates objects only when they are null.
      initGl();
    }

    if (obj instanceof ByteBuffer) {
      String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt ByteBuffer ";

      // The buffer is kept even if the upload below is skipped, so the SurfaceTexture branch and
      // the bitmap fallback can use it later.
      imageBuffer = (ByteBuffer) obj;
      if (bitmapRenderer == null && eglHelper.makeCurrent()) {
        String loadedMsg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt loaded(ByteBuffer) ";
        panoRenderer.loadImage(imageBuffer);
      }
    } else if (obj instanceof PanoramaConfig) {
      String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt PanoViewAttributes ";

      panoAttributes = (PanoramaConfig) obj;
      // load needs both the config and the resource definitions, so whichever of the two arrives
      // second triggers it. The last argument is true when alwaysRender is set or offset is above
      // 0.
      if (bitmapRenderer == null && eglHelper.makeCurrent() && resourcesDef != null && panoAttributes != null) {
        String loadedMsg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt loaded(PanoViewAttributes) ";
        panoRenderer.load(panoAttributes, resourcesDef, viewConfig.preloadFirst,
                viewConfig.alwaysRender || panoAttributes.offset > 0);
      }

    } else if (obj instanceof PanoBuffers) {
      String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt ResourcesDef ";

      resourcesDef = (PanoBuffers) obj;
      if (bitmapRenderer == null && eglHelper.makeCurrent() && resourcesDef != null && panoAttributes != null) {
        String loadedMsg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt loaded(ResourcesDef) ";
        panoRenderer.load(panoAttributes, resourcesDef, viewConfig.preloadFirst,
                viewConfig.alwaysRender || panoAttributes.offset > 0);
      }
    } else if (obj instanceof SurfaceTexture) {
      String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt SurfaceTexture " + obj.hashCode();

      // The texture and size are stored in fallback mode too, because the next NEXT_FRAME hands
      // them to bitmapRenderer.render.
      surfaceTexture = (SurfaceTexture) obj;
      surfaceWidth = arg1;
      surfaceHeight = arg2;
      if (bitmapRenderer == null) {
        // The EGL surface is built on the new texture and the viewport set before the image and
        // scene are reloaded into the current context.
        eglHelper.createSurface(surfaceTexture);
        panoRenderer.setViewport(surfaceWidth, surfaceHeight, fps);
        if (eglHelper.makeCurrent() && resourcesDef != null && panoAttributes != null) {
          String loadedMsg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt loaded(SurfaceTexture) ";
          panoRenderer.loadImage(imageBuffer);
          panoRenderer.load(panoAttributes, resourcesDef, viewConfig.preloadFirst,
                  viewConfig.alwaysRender || panoAttributes.offset > 0);
        }
      }
    } else {
      // Every payload not matched above is treated as a RunStateEvent.
      RunStateEvent runState = (RunStateEvent) obj;

      if (runState == RunStateEvent.NEXT_FRAME) { // 默认都是先申请下一帧绘制权
        if (attached) {
          if (bitmapRenderer == null) {
            // 本次绘制需进行减速处理或者停止
            if (eglHelper.isReady() && (panoRenderer.needsRender() || logicRunning)) {
              // 只有make current完成才能够加载本次保存在栈中的资源, 否则资源加载将会校验失败。
              if (eglHelper.makeCurrent()) {
                panoRenderer.drawFrame();
                int error = eglHelper.getError();
                // Only EGL_CONTEXT_LOST switches to the fallback; other error codes still mark the
                // frame rendered.
                if (error != EGL10.EGL_SUCCESS) {
                  if (error == EGL11.EGL_CONTEXT_LOST) {
                    releaseGl();// 释放资源
                    bitmapRenderer = new BitmapRenderer();// 改用降级策略
                  }
                }
                // frameRendered is volatile so other threads can read it;
                // onSurfaceTextureAvailable resets it to false.
                frameRendered = true;
              } else {
                String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt makeCurrent failed " + surfaceTexture.hashCode();
                releaseGl();// 释放资源
                // From here, bitmapRenderer stays non-null, so later events skip initGl and draw
                // through the fallback until QUIT.
                bitmapRenderer = new BitmapRenderer();// 改用降级策略
              }
            }
          } else {
            // 使用降级渲染器进行渲染
            if (imageBuffer != null && surfaceTexture != null) {
              // render's own identity checks mean a redraw happens only after the texture or image
              // changes, even though this runs every tick.
              bitmapRenderer.render(surfaceTexture, imageBuffer, surfaceWidth, surfaceHeight);
              frameRendered = true;
            }
          }
        }
      } else if (runState == RunStateEvent.QUIT) {
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt QUIT ";
        // Flags are cleared and all resources freed before the looper is told to stop, so the loop
        // ends after this message.
        attached = false;
        logicRunning = false;
        quitRequested = true;
        releaseResources();
        Looper.myLooper().quit();
      } else if (runState == RunStateEvent.ATTACH_TO_WINDOW) {
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt ATTACH_TO_WINDOW ";
        attached = true;
      } else if (runState == RunStateEvent.DETACH_FROM_WINDOW) {
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt DETACH_FROM_WINDOW ";
        attached = false;
      } else if (runState == RunStateEvent.SURFACE_LOST) {
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt SURFACE_LOST ";
        // The Surface is released from whichever renderer is active. Clearing surfaceTexture stops
        // fallback drawing until a new texture arrives.
        if (bitmapRenderer == null) {
          eglHelper.destroySurface();
        } else {
          bitmapRenderer.releaseSurface();
        }

        surfaceTexture = null;
      } else if (runState == RunStateEvent.SURFACE_CHANGED) {
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt SURFACE_CHANGED ";
        surfaceWidth = arg1;
        surfaceHeight = arg2;
        // In fallback mode the new size is only stored; it takes effect on the next render call.
        if (bitmapRenderer == null) {
          panoRenderer.setViewport(surfaceWidth, surfaceHeight, fps);
        }
      } else if (runState == RunStateEvent.LOGICPAUSE) { // 逻辑暂停
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt LOGICPAUSE ";
        logicRunning = false;
      } else if (runState == RunStateEvent.LOGICRESUME) { // 逻辑恢复运行
        String msg = "\t\t\t" + hashCode() + "\t\t\t\t\t\trt LOGICRESUME ";
        // logicRunning forces GL frames even when needsRender() is false.
        logicRunning = true;
      } else if (runState == RunStateEvent.TRIGGER) { // 首次触发
      }
    }

    return true;
  }

  /**
   * 提交事件到消息队列中统一排队处理
   *
   * @param arg1
   *        宽度
   * @param arg2
   *        高度
   * @param obj
   *        参数
   */
  private void postEvent(int arg1, int arg2, Object obj) {
    // Events only join the queue here and run at the start of the next handled message, within one
    // frame delay (up to 200 ms when detached or in fallback).
    synchronized (pendingEvents) {
      pendingEvents.add(new QueuedMessage(PanoViewConstants.RUN_STATE_CHANGED_MSG_CODE, arg1, arg2, obj));
    }
  }

  // ///////////////////////////////////////////////////////////////
  //
  // 以下是对外的请求接口
  //
  // ///////////////////////////////////////////////////////////////

  /**
   * 退出
   */
  public void quit3() {
    postEvent(-1, -1, RunStateEvent.QUIT);
  }

  /**
   * 附着到窗口
   */
  public void attachToWindow() {
    postEvent(-1, -1, RunStateEvent.ATTACH_TO_WINDOW);
  }

  /**
   * 脱离窗口
   */
  public void detachFromWindow() {
    postEvent(-1, -1, RunStateEvent.DETACH_FROM_WINDOW);
  }

  /**
   * 逻辑线程恢复
   */
  public void resumeLogic() {
    postEvent(-1, -1, RunStateEvent.LOGICRESUME);
  }

  /**
   * 逻辑线程暂停
   */
  public void pauseLogic() {
    postEvent(-1, -1, RunStateEvent.LOGICPAUSE);
  }

  /**
   * 纹理获得回调
   *
   * @param surface
   *        纹理
   * @param width
   *        宽
   * @param height
   *        高
   */
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // This is reset on the caller's thread right away, before the render thread handles the new
    // texture.
    frameRendered = false;
    postEvent(width, height, surface);
  }

  /**
   * surface发生变换
   *
   * @param width
   *        宽
   * @param height
   *        高
   */
  public void onSurfaceChanged(int width, int height) {
    postEvent(width, height, RunStateEvent.SURFACE_CHANGED);
  }

  /**
   * surface丢失回调
   */
  public void onSurfaceLost() {
    postEvent(-1, -1, RunStateEvent.SURFACE_LOST);
  }

  /**
   * 设置资源对象 参考<a>{@link com.alibaba.acetiny.ihome.PanoBuffers}</a>
   *
   * @param resources
   *        资源对象
   */
  public void setResourcesDef(PanoBuffers resources) {
    postEvent(-1, -1, resources);
  }

  /**
   * 设置全景展示属性
   *
   * @param attributes
   */
  public void setPanoAttributes(PanoramaConfig attributes) {
    postEvent(-1, -1, attributes);
  }

  /**
   * 设置原始图像buffer
   *
   * @param buffer
   *        图像数据
   */
  public void setImageBuffer(ByteBuffer buffer) {
    postEvent(-1, -1, buffer);
  }

  /**
   * 获得背景色
   *
   * @return 四元组
   */
  public Quaternion getClearColor() {
    // panoRenderer is read once into a local because the render thread can set it to null between
    // the check and the call. Without a renderer, (0, 0, 0, 1) is returned.
    PanoramaRenderer renderer = panoRenderer;
    if (renderer != null) {
      return renderer.getClearColor();
    }
    return new Quaternion(0, 0, 0, 1);
  }

}

/*
 * Process-wide singleton that owns a background Handler on a dedicated NativeSideRender thread,
 * plus a default logger provider built at construction. Most accessors forward to the
 * PhaComponents object and return null when components or the nested piece is missing. A logger
 * comes from the components' provider when present, else from the default built from
 * PrefetchMonitor and TabFrameMonitor.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.pha.core.phacontainer.ContainerComponents;
import com.taobao.pha.core.phacontainer.ContainerExtension;
import com.taobao.pha.core.tabcontainer.TabConfig;
import com.taobao.pha.core.tabcontainer.TabConfigHolder;
import com.taobao.pha.core.tabcontainer.TabFrameMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

import app.support.PrefetchMonitor;

public class PhaRuntime {

  private Context context;
  private Handler handler;
  private PhaComponents components;
  /**
   * Read through getInitialized; starts false.
   */
  private AtomicBoolean initialized = new AtomicBoolean(false);
  private boolean debugMode = false;
  private PageInfo pageInfo;
  //版本管理
  public static final String BUILD_VERSION = "1.11.0.6";

  // 默认 Logger Provider
  private DefaultLoggerProvider defaultLoggerProvider;

  /**
   * The holder class is initialized on the first call only, so the constructor and its thread
   * start once, lazily, even if several threads call at the same moment.
   */
  public static PhaRuntime getInstance() {
    return InstanceHolder.instance;
  }

  private static final class InstanceHolder {
    private static final PhaRuntime instance = new PhaRuntime();
  }

  public Context getContext() {
    return context;
  }

  public Handler getHandler() {
    return handler;
  }

  public PhaComponents getComponents() {
    return components;
  }

  /**
   * The page the last PHA screen was opened for (set by its data request), or null.
   */
  public PageInfo getPageInfo() {
    return pageInfo;
  }

  public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
  }

  public boolean getDebugMode(){
    return debugMode;
  }

  public boolean getInitialized() {
    return initialized.get();
  }

  // 默认返回参数指定的 Logger Provider
  public LoggerProvider getLoggerProvider() {
    // With components null, or components giving no provider, the default provider built in the
    // constructor is returned instead.
    if (components != null && components.getLoggerProvider() != null) {
      return components.getLoggerProvider();
    } else {
      return defaultLoggerProvider;
    }
  }

  // 如果有参数的loggerProvider，则使用参数的logger，否则使用默认的
  public Logger getLogger() {
    // Returns the PrefetchMonitor unless components supplies a provider, in which case that
    // provider's logger, possibly null, is returned.
    if (this.getLoggerProvider() != null) {
      return this.getLoggerProvider().getLogger();
    } else {
      return null;
    }
  }

  public BridgeScriptProvider getBridgeScriptProvider() {
    return components != null ? components.getBridgeScriptProvider() : null;
  }

  public ContainerComponents getPhaContainer() {
    return components != null ? components.getPhaContainer() : null;
  }

  public TabConfigHolder getTabManager() {
    return components != null ? components.getTabManager() : null;
  }

  /**
   * Both steps are null-checked, so a missing components object or tab manager yields null rather
   * than throwing.
   */
  public TabConfig getTabController() {
    return getTabManager() != null ? getTabManager().getConfig() : null;
  }

  /**
   * Same chained null check as getTabController, through the container components to their
   * extension.
   */
  public ContainerExtension getPhaManager() {
    return getPhaContainer() != null ? getPhaContainer().getExtension() : null;
  }

  public AvailabilityChecker getAvailabilityChecker() {
    return components != null ? components.getAvailabilityChecker() : null;
  }

  public PhaLoggerConstants getLoggerKeys() {
    return components != null ? components.getLoggerKeys() : null;
  }

  public IImageLoader getImageLoader() {
    return components != null ? components.getImageLoader() : null;
  }

  private PhaRuntime() {
    HandlerThread nativeSideRenderThread = new HandlerThread("NativeSideRender");
    // The thread must be started before getLooper, which waits for a started thread's looper; work
    // posted to handler then runs in order on that thread.
    nativeSideRenderThread.start();
    handler = new Handler(nativeSideRenderThread.getLooper());

    // getLogger on this provider returns the PrefetchMonitor set as the primary logger.
    defaultLoggerProvider = new DefaultLoggerProvider.Builder()
        .setPrimaryLogger(new PrefetchMonitor())
        .setFallbackLogger(new TabFrameMonitor())
        .build();
  }
}

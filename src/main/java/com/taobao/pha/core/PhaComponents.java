/*
 * Holds the pluggable pieces of the runtime, such as logger, bridge script, URL resolver, stream,
 * image loader, availability, tab and container parts, and a string config map. It exposes each
 * one through a plain getter. PhaRuntime reads them through null-checked getters.
 */
package com.taobao.pha.core;

import com.taobao.pha.core.phacontainer.ContainerComponents;
import com.taobao.pha.core.tabcontainer.TabConfigHolder;
import com.taobao.pha.core.tabcontainer.TabContainerHost;
import com.taobao.pha.core.tabcontainer.TabFactory;
import com.taobao.pha.core.tabcontainer.TabRouter;
import com.taobao.pha.core.tabcontainer.TabSwitchGuard;

import java.util.Map;

public class PhaComponents {
  public LoggerProvider getLoggerProvider() {
    return loggerProvider;
  }

  public BridgeScriptProvider getBridgeScriptProvider() {
    return bridgeScriptProvider;
  }

  public UrlResolver getUrlResolver() {
    return urlResolver;
  }

  public ContainerComponents getPhaContainer() {
    return phaContainer;
  }

  public TabConfigHolder getTabManager() {
    return tabManager;
  }

  public Map<String, String> getConfig() {
    return config;
  }

  public AvailabilityChecker getAvailabilityChecker() {
    return availabilityChecker;
  }

  public PhaLoggerConstants getLoggerKeys() {
    return loggerKeys;
  }

  public IImageLoader getImageLoader() {
    return imageLoader;
  }

  public TabFactory getTabSession() {
    return tabSession;
  }

  public TabSwitchGuard getTabRegistry() {
    return tabRegistry;
  }

  /**
   * Getter names here do not always follow the field or type names, so match callers by return
   * type.
   */
  public TabContainerHost getTabNavigator () {
    return tabNavigator;
  }

  public TabRouter getTabRouter() { return tabRouter; }

  public StreamProvider getStreamProvider() {
    return streamProvider;
  }

  /**
   * No field here is assigned in this class, so each stays null unless assigned from outside it.
   */
  private LoggerProvider loggerProvider;
  private BridgeScriptProvider bridgeScriptProvider;
  private UrlResolver urlResolver;
  private AvailabilityChecker availabilityChecker;
  private IImageLoader imageLoader;
  private PhaLoggerConstants loggerKeys;
  private StreamProvider streamProvider;
  private TabFactory tabSession;
  private TabSwitchGuard tabRegistry;
  private TabContainerHost tabNavigator;
  private TabRouter tabRouter;
  private ContainerComponents phaContainer;
  private TabConfigHolder tabManager;
  /**
   * Plain string key/value settings.
   */
  private Map<String, String> config;
}

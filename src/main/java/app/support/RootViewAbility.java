/*
 * Ability context that holds the root view only through a weak reference and derives the runtime
 * context from that view.
 */
package app.support;

import com.taobao.android.abilitykit.AbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

public class RootViewAbility<T> extends AbilityRuntimeContext<T> {
  private WeakReference<DXRootView> rootViewRef;

  /**
   * 获取当前的runtimeContext
   */
  public DXRuntimeContext getRuntimeContext() {
    DXRootView rootView = getRootView();
    if(rootView == null) return null;
    // The runtime context is read from the flattened root widget node. A missing view or a missing
    // flattened node gives null.
    DXWidgetNode rootNode = rootView.getFlattenWidgetNode();
    if(rootNode == null) return  null;
    return rootNode.getDXRuntimeContext();
  }

  public DXRootView getRootView() {
    // Returns null both when setRootView was never called and when the view has been garbage
    // collected.
    return (rootViewRef != null && rootViewRef.get() != null) ? rootViewRef.get() : null;
  }

  public void setRootView(DXRootView view) {
    this.rootViewRef = new WeakReference<>(view);
  }
}

/*
 * Renders a FrontpageJyjBanner fed by a map attribute whose contentList array becomes the banner's
 * items. The map is stored through onSetMapAttribute, carried across nodes in onClone, and bound
 * in onRenderView. onRenderView also links the banner to the view of the node with user id slider
 * when that node exists. onEvent lets the banner follow index changes raised in the template. As
 * in HexagonBannerWidget, a set $ipChange takes over each overriding method, and ipc$super reaches
 * the base versions by signature hash.
 */
package app.support;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.t;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.tphome.frontpage.component.FrontpageJyjBanner;

/**
 * 家一家内横滑标签
 */
public class JyjBannerWidget extends DXWidgetNode {

  public static transient volatile IpChange $ipChange;

  
    /**
     * Key matched in onSetMapAttribute to store the banner map.
     */
    public static final long DXTPHOMEJYJINNERBANNER_BANNERDATA = -4295959021960617222L;

  
    public static final long DXTPHOMEJYJINNERBANNER_TPHOMEJYJINNERBANNER = -3916771650675203968L;

  /**
   * Shared by reference with clones. It must be set before rendering, since onRenderView reads
   * contentList from it without a null check.
   */
  private JSONObject bannerData;

  @Override
  public DXWidgetNode build(Object tag) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (DXWidgetNode) change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[] { this, tag });
    }

    return new JyjBannerWidget();
  }

  @Override
  public void onClone(DXWidgetNode suc, boolean isClone) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[] { this, suc, new Boolean(isClone) });
      
      return;
    }

    if (suc == null || !(suc instanceof JyjBannerWidget)) return;
    super.onClone(suc, isClone);
        bannerData = ((JyjBannerWidget)suc).bannerData;
      }

  @Override
  public View onCreateView(Context context) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (View) change.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[] { this, context });
    }

    FrontpageJyjBanner frontpageJyjBanner = new FrontpageJyjBanner(context);
    return frontpageJyjBanner;
  }

  @Override
  public void onRenderView(Context context, View view) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[] { this, context, view });
      
      return;
    }

    // Unlike HexagonBannerWidget, the view is cast without a type check, so this relies on
    // onCreateView having produced the FrontpageJyjBanner.
    super.onRenderView(context, view);
        FrontpageJyjBanner frontpageJyjBanner = (FrontpageJyjBanner)view;
        frontpageJyjBanner.bindData(bannerData.getJSONArray("contentList"));
        // Searches from the template's root widget for the node whose user id is slider; a missing
        // node or one of another type simply skips the linking.
        DXWidgetNode dxWidgetNode = this.getDXRuntimeContext().c().queryRootWidgetNode().queryWTByUserId("slider");
        if (dxWidgetNode instanceof t){
            t dxNativeSlider =(t) dxWidgetNode;
            // The slider's view is passed to bindView only when it is a
            // DXNativeAutoLoopRecyclerView.
            View myView = dxNativeSlider.getDXRuntimeContext().q();
            if (myView instanceof DXNativeAutoLoopRecyclerView){
                frontpageJyjBanner.bindView((DXNativeAutoLoopRecyclerView) myView);
            }
        }
      }

  @Override
  public void onBindEvent(Context context, View view, long eventId) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[] { this, context, view, new Long(eventId) });
      
      return;
    }

    super.onBindEvent(context, view, eventId);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onMeasure.(II)V", new Object[] { this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec) });
      
      return;
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onSetMapAttribute(long attrName, JSONObject attrValue) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onSetMapAttribute.(JLcom/alibaba/fastjson/JSONObject;)V", new Object[] { this, new Long(attrName), attrValue });
      
      return;
    }

    // Only the banner data key is kept here; any other key goes to DXWidgetNode.
    if (attrName == DXTPHOMEJYJINNERBANNER_BANNERDATA) {
      
        this.bannerData = attrValue;
        return;
      }
    super.onSetMapAttribute(attrName, attrValue);
  }

  @Override
  public boolean onEvent(DxEvent event) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (Boolean) change.ipc$dispatch("onEvent.(Ltb/bxj;)Z", new Object[] { this, event });
    }

    // The base class gets the first chance at every event, and a true result there ends handling.
    if(super.onEvent(event)){
            return true;
        }
        // The banner is fetched from the runtime context; when that gives null, no event is
        // handled.
        FrontpageJyjBanner jyjBanner = (FrontpageJyjBanner) this.getDXRuntimeContext().q();
        if(jyjBanner == null){
            return false;
    }
        // Two event ids are handled. The first counts as handled only when its ActionEvent2
        // carries data. The second moves the banner to the index an IndexChangeEvent carries and
        // returns true. Any other id returns false.
        if(event.getEventId() == 5288751146867425108L){
            return ((ActionEvent2)event).getData() != null;
        }else if(event.getEventId() == -8975195222378757716L){
            jyjBanner.setShowIndex(((IndexChangeEvent) event).index);
            return true;
        }
        return false;
    }

  public static Object ipc$super(JyjBannerWidget widget, String methodSignature, Object... args) throws InstantReloadException {
    // Maps signature hashes to the base methods. The onEvent case boxes its boolean result, and
    // every other case returns null.
    switch (methodSignature.hashCode()) {
      case -1775895211:
        widget.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
        return null;
      case -1456812170:
        widget.super$onSetMapAttribute(((Number) args[0]).longValue(), (JSONObject) args[1]);
        return null;
      case -303753557:
        widget.super$onRenderView((Context) args[0], (View) args[1]);
        return null;
      case 650865254:
        widget.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
        return null;
      case 1908916258:
        {
          boolean handled = widget.super$onEvent((DxEvent) args[0]);
          return new Boolean(handled);
        }
      case 2119721610:
        widget.super$onClone((DXWidgetNode) args[0], (Boolean) args[1]);
        return null;
      // A signature whose hash matches no case raises InstantReloadException with that hash.
      default:
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            methodSignature, Integer.valueOf(methodSignature.hashCode()), "tb/fat"));
    }
  }

  /**
   * Separate builder whose build returns a new empty JyjBannerWidget that waits for its
   * attributes.
   */
  public static class JyjBannerBuilder implements x {

    public static transient volatile IpChange $ipChange;

    @Override
    public DXWidgetNode build(Object tag) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (DXWidgetNode) change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[] { this, tag });
      }

      return new JyjBannerWidget();
    }
  }

  /**
   * Private bridges that give the static ipc$super a way to reach the superclass methods, which it
   * cannot call through super itself.
   */
  private void super$onBindEvent(Context p0, View p1, long p2) {
    super.onBindEvent(p0, p1, p2);
  }

  private void super$onSetMapAttribute(long p0, JSONObject p1) {
    super.onSetMapAttribute(p0, p1);
  }

  private void super$onRenderView(Context p0, View p1) {
    super.onRenderView(p0, p1);
  }

  private void super$onMeasure(int p0, int p1) {
    super.onMeasure(p0, p1);
  }

  private boolean super$onEvent(DxEvent p0) {
    return super.onEvent(p0);
  }

  private void super$onClone(DXWidgetNode p0, boolean p1) {
    super.onClone(p0, p1);
  }

}

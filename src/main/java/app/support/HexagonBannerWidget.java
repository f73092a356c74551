/*
 * Renders a FrontPageSpecialBanner fed by a list attribute of image data. The framework stores the
 * list through onSetListAttribute, carries it between node instances in onClone, creates the
 * banner in onCreateView, and pushes the stored array into it in onRenderView.
 * HexagonBannerBuilder's build returns new nodes just as build does. When $ipChange is set, each
 * overriding method hands its arguments to it and skips its own body. ipc$super runs the
 * DXWidgetNode versions through the private super$ helpers, picking them by a signature hash.
 */
package app.support;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.tphome.frontpage.component.FrontPageSpecialBanner;

public class HexagonBannerWidget extends DXWidgetNode {

  /**
   * Static hook checked at the top of the overriding methods; while it is null, the code below
   * each check runs normally.
   */
  public static transient volatile IpChange $ipChange;

  
    /**
     * Attribute key compared against attrName in onSetListAttribute to pick out the image data
     * list.
     */
    public static final long DXTPHOMEHEXAGONBANNER_IMAGEDATAS = 2897478531321622266L;

  
    public static final long DXTPHOMEHEXAGONBANNER_TPHOMEHEXAGONBANNER = -5086670896918970784L;

  /**
   * Holds the array reference the framework passed in; onClone assigns the same reference to the
   * new node, so both nodes share one array.
   */
  private JSONArray imageDatas;

  @Override
  public DXWidgetNode build(Object tag) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (DXWidgetNode) change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[] { this, tag });
    }

    // Ignores tag and returns a blank node; its attributes arrive afterwards through
    // onSetListAttribute or onClone.
    return new HexagonBannerWidget();
  }

  @Override
  public void onClone(DXWidgetNode suc, boolean isClone) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[] { this, suc, new Boolean(isClone) });
      
      return;
    }

    // Returns before super.onClone when the source is null or another widget type, so neither base
    // state nor imageDatas is copied in that case.
    if (suc == null || !(suc instanceof HexagonBannerWidget)) return;
    super.onClone(suc, isClone);
        imageDatas = ((HexagonBannerWidget)suc).imageDatas;
      }

  @Override
  public View onCreateView(Context context) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (View) change.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[] { this, context });
    }

    FrontPageSpecialBanner frontPageSpecialBanner = new FrontPageSpecialBanner(context);
    return frontPageSpecialBanner;
  }

  @Override
  public void onRenderView(Context context, View view) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[] { this, context, view });
      
      return;
    }

    // A view of another type is left untouched. imageDatas is still null here if the attribute was
    // never set, and that null is what bindData receives.
    if (view == null || !(view instanceof FrontPageSpecialBanner)) return;
        FrontPageSpecialBanner frontPageSpecialBanner = (FrontPageSpecialBanner)view;
        frontPageSpecialBanner.bindData((JSONArray) imageDatas);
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
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onLayout.(ZIIII)V", new Object[] { this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom) });
      
      return;
    }

    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  public void onSetListAttribute(long attrName, JSONArray attrValue) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onSetListAttribute.(JLcom/alibaba/fastjson/JSONArray;)V", new Object[] { this, new Long(attrName), attrValue });
      
      return;
    }

    // Only the image data key is stored, and the method stops there; any other key falls through
    // to DXWidgetNode so the base class handles its own list attributes.
    if (attrName == DXTPHOMEHEXAGONBANNER_IMAGEDATAS) {
      
        this.imageDatas = attrValue;
        return;
      }
    super.onSetListAttribute(attrName, attrValue);
  }

  public static Object ipc$super(HexagonBannerWidget widget, String methodSignature, Object... args) throws InstantReloadException {
    // Selects the base method by the hash of the signature string and unboxes args in the order
    // that signature lists them. For example, onMeasure's two Integer specs become the two ints
    // passed to super$onMeasure.
    switch (methodSignature.hashCode()) {
      case -1775895211:
        widget.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
        return null;
      case -879570230:
        widget.super$onSetListAttribute(((Number) args[0]).longValue(), (JSONArray) args[1]);
        return null;
      case -244855388:
        widget.super$onLayout((Boolean) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
            ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
        return null;
      case 650865254:
        widget.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
        return null;
      case 2119721610:
        widget.super$onClone((DXWidgetNode) args[0], (Boolean) args[1]);
        return null;
      // A signature whose hash matches no case raises InstantReloadException, naming the signature
      // and its hash.
      default:
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            methodSignature, Integer.valueOf(methodSignature.hashCode()), "tb/fas"));
    }
  }

  /**
   * Separate builder whose build, like the widget's own build, ignores tag and returns a new empty
   * HexagonBannerWidget.
   */
  public static class HexagonBannerBuilder implements x {

    public static transient volatile IpChange $ipChange;

    @Override
    public DXWidgetNode build(Object tag) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (DXWidgetNode) change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[] { this, tag });
      }

      return new HexagonBannerWidget();
    }
  }

  /**
   * Private bridges that give the static ipc$super a way to reach the superclass methods, which it
   * cannot call through super itself.
   */
  private void super$onBindEvent(Context p0, View p1, long p2) {
    super.onBindEvent(p0, p1, p2);
  }

  private void super$onSetListAttribute(long p0, JSONArray p1) {
    super.onSetListAttribute(p0, p1);
  }

  private void super$onLayout(boolean p0, int p1, int p2, int p3, int p4) {
    super.onLayout(p0, p1, p2, p3, p4);
  }

  private void super$onMeasure(int p0, int p1) {
    super.onMeasure(p0, p1);
  }

  private void super$onClone(DXWidgetNode p0, boolean p1) {
    super.onClone(p0, p1);
  }

}

/*
 * Renders a panorama view inside a DinamicX widget tree. Typed attribute setters store a value in
 * a field when its long key matches one of the constants, and otherwise pass the call to the
 * parent. Nothing reaches the view until onRenderView copies the fields into a new PanoramaConfig
 * and calls reset on the AceTinyPanoView. The view is created in onCreateView and held only
 * through the weak panoView reference, which onRenderView, onEvent and lookAtMainItem2 read.
 * onEvent pauses or resumes that view on selected event ids. When the static $ipChange is set,
 * each overridden method and lookAtMainItem2 hand their call to it instead of running their own
 * body.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.acetiny.ihome.AceTinyPanoView;
import com.alibaba.acetiny.ihome.PanoramaConfig;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

public class PanoViewNode extends DXWidgetNode {
    /**
     * Static, so one value affects every instance; volatile, so a value written on one thread is
     * seen by calls on others. While it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange = null;
    /**
     * Long keys compared against the ids passed to the attribute setters, the default lookups and
     * onEvent. RESUME, PAUSE, RELEASEMEMORY and DISAPPEAR are matched as event ids in onEvent;
     * DATA, IMAGEHOME and the numeric attribute keys are matched in the setters.
     */
    public static final long DXACETINYPANOVIEW_ACETINYPANOVIEW = -3044220667649743643L;
    public static final long DXACETINYPANOVIEW_AUTORUN = 4657134460464034677L;
    public static final long DXACETINYPANOVIEW_BACKHEIGHT = 1184370864142112244L;
    public static final long DXACETINYPANOVIEW_CTRLBYAPPEAREVENT = 239986347180429788L;
    public static final long DXACETINYPANOVIEW_DATA = 33556442494L;
    public static final long DXACETINYPANOVIEW_DISAPPEAR = 5388973340095122049L;
    public static final long DXACETINYPANOVIEW_FONTHEIGHT = -1606594169908296422L;
    public static final long DXACETINYPANOVIEW_FONTSIZE = 2639694846181456986L;
    public static final long DXACETINYPANOVIEW_FOV = 519204798;
    public static final long DXACETINYPANOVIEW_FPS = 519207084;
    public static final long DXACETINYPANOVIEW_IMAGEHOME = 8842287356653912469L;
    public static final long DXACETINYPANOVIEW_LINESIZE = 4399701344783890251L;
    public static final long DXACETINYPANOVIEW_LOOKATMAINITEM = -4572183848858639476L;
    public static final long DXACETINYPANOVIEW_NAMEORIGINY = -6849102650510740883L;
    public static final long DXACETINYPANOVIEW_PANORESOLUSION = 4264844481311746287L;
    public static final long DXACETINYPANOVIEW_PAUSE = 19040751435651L;
    public static final long DXACETINYPANOVIEW_PRICEFONTSIZE = 7095064391276597330L;
    public static final long DXACETINYPANOVIEW_PRICEORIGINY = 3374934433172132320L;
    public static final long DXACETINYPANOVIEW_RELEASEMEMORY = -7393820882602935961L;
    public static final long DXACETINYPANOVIEW_REMAINWIDTH = -4771619327154375545L;
    public static final long DXACETINYPANOVIEW_RENDERTAGS = 8819004707299014169L;
    public static final long DXACETINYPANOVIEW_RESUME = 10075344671984215L;
    public static final long DXACETINYPANOVIEW_ROTATERANGE = 6667893160467674759L;
    public static final long DXACETINYPANOVIEW_ROTATESPEED = 6667902619664577419L;
    public static final long DXACETINYPANOVIEW_TAGLEFT = 5360457803719043022L;
    public static final long DXACETINYPANOVIEW_TAGSIZE = 5360457819081842910L;
    /**
     * Attribute state with its initial values; onClone copies these fields, onRenderView maps them
     * into a PanoramaConfig and onEvent reads ctrlByAppearEvent.
     */
    private int autoRun = 0;
    private double backHeight = 0.8d;
    private int ctrlByAppearEvent = 0;
    private Object data;
    private double fontHeight = 0.15d;
    private int fontSize = 28;
    private double fov = 90.0d;
    private int fps = 60;
    private String imageHome;
    private double lineSize = 0.4d;
    private int lookAtMainItemFlag = 0;
    private double nameOriginY = 0.1d;
    private int panoResolution = 750;
    /**
     * Weak, so this node does not keep the view reachable, and get() can return null once the view
     * is collected; onEvent and lookAtMainItem2 check both the field and its referent before use.
     */
    public WeakReference<AceTinyPanoView> panoView = null;
    private double priceOriginY = -0.1d;
    /**
     * Like rotateSpeed, it has no initializer, so it stays 0 until its attribute is set; the
     * default lookups have no entry for its key and defer to the parent.
     */
    private int priceFontSize;
    private double remainWidth = 0.15d;
    private int renderTags = 1;
    private double rotateRange = 20.0d;
    private double rotateSpeed;
    private double tagLeft = 0.05d;
    private double tagSize = 0.2d;

    @Override
    public DXWidgetNode build(Object obj) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new PanoViewNode() : (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, obj});
    }

    @Override
    public void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, dXWidgetNode, new Boolean(z)});
        } else if (dXWidgetNode != null && (dXWidgetNode instanceof PanoViewNode)) {
            super.onClone(dXWidgetNode, z);
            PanoViewNode panoViewNode = (PanoViewNode) dXWidgetNode;
            this.autoRun = panoViewNode.autoRun;
            this.backHeight = panoViewNode.backHeight;
            this.ctrlByAppearEvent = panoViewNode.ctrlByAppearEvent;
            // Reference assignment, so both nodes share the same data object afterwards.
            this.data = panoViewNode.data;
            this.fontHeight = panoViewNode.fontHeight;
            this.fontSize = panoViewNode.fontSize;
            this.fov = panoViewNode.fov;
            this.fps = panoViewNode.fps;
            this.imageHome = panoViewNode.imageHome;
            this.lineSize = panoViewNode.lineSize;
            this.lookAtMainItemFlag = panoViewNode.lookAtMainItemFlag;
            this.nameOriginY = panoViewNode.nameOriginY;
            this.panoResolution = panoViewNode.panoResolution;
            this.priceFontSize = panoViewNode.priceFontSize;
            this.priceOriginY = panoViewNode.priceOriginY;
            this.remainWidth = panoViewNode.remainWidth;
            this.renderTags = panoViewNode.renderTags;
            this.rotateRange = panoViewNode.rotateRange;
            this.rotateSpeed = panoViewNode.rotateSpeed;
            this.tagLeft = panoViewNode.tagLeft;
            this.tagSize = panoViewNode.tagSize;
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onLayout(z, i, i2, i3, i4);
        } else {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(z), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)});
        }
    }

    @Override
    public View onCreateView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        int width = getWidth();
        int height = getHeight();
        AceTinyPanoView aceTinyPanoView = new AceTinyPanoView(context);
        aceTinyPanoView.enableCover();
        // Sizes the view from the node's width and height as read at creation time; later size
        // changes are not applied here.
        aceTinyPanoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        this.panoView = new WeakReference<>(aceTinyPanoView);
        return aceTinyPanoView;
    }

    @Override
    public void onRenderView(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onRenderView(context, view);
            if (view != null) {
                // Rebinds the weak reference to the view actually being rendered, so later events
                // target it; the cast requires that view to be an AceTinyPanoView.
                this.panoView = new WeakReference<>((AceTinyPanoView) view);
                // Built fresh from the current fields on every render rather than updated in
                // place, so each attribute is re-applied each time.
                PanoramaConfig panoramaConfig = new PanoramaConfig();
                panoramaConfig.labelHeight = this.backHeight;
                panoramaConfig.textHeight = this.fontHeight;
                panoramaConfig.json = this.data;
                panoramaConfig.nameFontSize = this.fontSize;
                panoramaConfig.initialFov = this.fov;
                // Caps the fps attribute at 60: a value of 30 passes through, while 120 becomes
                // 60.
                panoramaConfig.fontSize = this.fps <= 60 ? this.fps : 60;
                panoramaConfig.priceFontSize = this.priceFontSize;
                panoramaConfig.iconRadius = this.lineSize;
                panoramaConfig.textOffset = this.lookAtMainItemFlag;
                panoramaConfig.nameOffsetY = this.nameOriginY;
                panoramaConfig.priceOffsetY = this.priceOriginY;
                panoramaConfig.offsetX = this.remainWidth;
                // Any positive renderTags turns tags on; 0 or a negative value turns them off.
                panoramaConfig.showTags = this.renderTags <= 0 ? false : true;
                panoramaConfig.cycleLength = this.rotateRange;
                panoramaConfig.rotationSpeed = this.rotateSpeed;
                panoramaConfig.iconPadding = this.tagLeft;
                panoramaConfig.gap = this.tagSize;
                panoramaConfig.textAlign = this.imageHome;
                panoramaConfig.posterAspect = this.panoResolution;
                panoramaConfig.fontStyle = this.ctrlByAppearEvent;
                ((AceTinyPanoView) this.panoView.get()).reset(context, panoramaConfig);
                // With autoRun above 0 the view is unpaused right after the reset; otherwise its
                // paused state is left as the reset leaves it.
                if (this.autoRun > 0) {
                    ((AceTinyPanoView) this.panoView.get()).setPaused(false);
                }
                // textOffset was set from lookAtMainItemFlag, so a positive flag turns the view to
                // its main item after the reset, and 0 or less skips this.
                if (panoramaConfig.textOffset > 0) {
                    lookAtMainItem2();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
    }

    @Override
    public void onBindEvent(Context context, View view, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onBindEvent(context, view, j);
        } else {
            ipChange.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(j)});
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onMeasure(i, i2);
        } else {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
        }
    }

    @Override
    public void onSetObjAttribute(long j, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (j == DXACETINYPANOVIEW_DATA) {
                this.data = obj;
            } else {
                super.onSetObjAttribute(j, obj);
            }
        } else {
            ipChange.ipc$dispatch("onSetObjAttribute.(JLjava/lang/Object;)V", new Object[]{this, new Long(j), obj});
        }
    }

    @Override
    public void onSetStringAttribute(long j, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (j == DXACETINYPANOVIEW_IMAGEHOME) {
                this.imageHome = str;
            } else {
                super.onSetStringAttribute(j, str);
            }
        } else {
            ipChange.ipc$dispatch("onSetStringAttribute.(JLjava/lang/String;)V", new Object[]{this, new Long(j), str});
        }
    }

    @Override
    public void onSetDoubleAttribute(long j, double d2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (j == DXACETINYPANOVIEW_BACKHEIGHT) {
                this.backHeight = d2;
            } else if (j == DXACETINYPANOVIEW_FONTHEIGHT) {
                this.fontHeight = d2;
            } else if (j == 519204798) {
                this.fov = d2;
            } else if (j == DXACETINYPANOVIEW_LINESIZE) {
                this.lineSize = d2;
            } else if (j == DXACETINYPANOVIEW_NAMEORIGINY) {
                this.nameOriginY = d2;
            } else if (j == 3374934433172132320L) {
                this.priceOriginY = d2;
            } else if (j == DXACETINYPANOVIEW_REMAINWIDTH) {
                this.remainWidth = d2;
            } else if (j == DXACETINYPANOVIEW_ROTATERANGE) {
                this.rotateRange = d2;
            } else if (j == DXACETINYPANOVIEW_ROTATESPEED) {
                this.rotateSpeed = d2;
            } else if (j == DXACETINYPANOVIEW_TAGLEFT) {
                this.tagLeft = d2;
            } else if (j == DXACETINYPANOVIEW_TAGSIZE) {
                this.tagSize = d2;
            } else {
                super.onSetDoubleAttribute(j, d2);
            }
        } else {
            ipChange.ipc$dispatch("onSetDoubleAttribute.(JD)V", new Object[]{this, new Long(j), new Double(d2)});
        }
    }

    @Override
    public void onSetIntAttribute(long j, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This literal equals DXACETINYPANOVIEW_AUTORUN, so this branch sets autoRun.
            if (j == 4657134460464034677L) {
                this.autoRun = i;
            } else if (j == DXACETINYPANOVIEW_CTRLBYAPPEAREVENT) {
                this.ctrlByAppearEvent = i;
            } else if (j == DXACETINYPANOVIEW_FONTSIZE) {
                this.fontSize = i;
            } else if (j == DXACETINYPANOVIEW_FPS) {
                this.fps = i;
            } else if (j == DXACETINYPANOVIEW_LOOKATMAINITEM) {
                this.lookAtMainItemFlag = i;
            } else if (j == DXACETINYPANOVIEW_PANORESOLUSION) {
                this.panoResolution = i;
            } else if (j == DXACETINYPANOVIEW_PRICEFONTSIZE) {
                this.priceFontSize = i;
            } else if (j == DXACETINYPANOVIEW_RENDERTAGS) {
                this.renderTags = i;
            } else {
                super.onSetIntAttribute(j, i);
            }
        } else {
            ipChange.ipc$dispatch("onSetIntAttribute.(JI)V", new Object[]{this, new Long(j), new Integer(i)});
        }
    }

    @Override
    public double getDefaultValueForDoubleAttr(long j) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? j == DXACETINYPANOVIEW_BACKHEIGHT ? 0.8d : j == DXACETINYPANOVIEW_FONTHEIGHT ? 0.15d : j == 519204798 ? 90.0d : j == DXACETINYPANOVIEW_LINESIZE ? 0.4d : j == DXACETINYPANOVIEW_NAMEORIGINY ? 0.1d : j == 3374934433172132320L ? -0.1d : j == DXACETINYPANOVIEW_REMAINWIDTH ? 0.15d : j == DXACETINYPANOVIEW_ROTATERANGE ? 20.0d : j == DXACETINYPANOVIEW_TAGLEFT ? 0.05d : j == DXACETINYPANOVIEW_TAGSIZE ? 0.2d : super.getDefaultValueForDoubleAttr(j) : ((Number) ipChange.ipc$dispatch("getDefaultValueForDoubleAttr.(J)D", new Object[]{this, new Long(j)})).doubleValue();
    }

    @Override
    public int getDefaultValueForIntAttr(long j) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? j == 4657134460464034677L ? 0 : j == DXACETINYPANOVIEW_FONTSIZE ? 28 : j == DXACETINYPANOVIEW_CTRLBYAPPEAREVENT ? 0 : j == 519207084 ? 30 : j == DXACETINYPANOVIEW_LOOKATMAINITEM ? 0 : j == DXACETINYPANOVIEW_PANORESOLUSION ? 750 : j == DXACETINYPANOVIEW_RENDERTAGS ? 1 : super.getDefaultValueForIntAttr(j) : ((Number) ipChange.ipc$dispatch("getDefaultValueForIntAttr.(J)I", new Object[]{this, new Long(j)})).intValue();
    }

    @Override
    public boolean onEvent(DxEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onEvent.(Ltb/bxj;)Z", new Object[]{this, event})).booleanValue();
        }
        long eventId = event.getEventId();
        // Resolves the weak reference once; a missing field or a collected view gives null, and
        // every branch below then leaves the view alone.
        AceTinyPanoView view = this.panoView != null ? this.panoView.get() : null;
        if (eventId == DXACETINYPANOVIEW_RESUME) {
            if (view != null) {
                view.setPaused(false);
            }
        } else if (eventId == DXACETINYPANOVIEW_PAUSE) {
            if (view != null) {
                view.setPaused(true);
            }
        } else if (eventId == DXACETINYPANOVIEW_RELEASEMEMORY) {
            // the release-memory event is ignored here
        } else if (eventId == DXACETINYPANOVIEW_DISAPPEAR) {
            // Pauses only when ctrlByAppearEvent is positive; with the default of 0, this event
            // does not change the view's state.
            if (!(view == null || this.ctrlByAppearEvent <= 0)) {
                view.setPaused(true);
            }
        } else if (eventId == 5288671110273408574L) {
            if (!(view == null || this.ctrlByAppearEvent <= 0)) {
                view.setPaused(false);
            }
        }
        return super.onEvent(event);
    }

    /**
     * Turns the held view toward its main item if the view is still reachable; onRenderView calls
     * it when lookAtMainItemFlag is positive, and being public it can also be called directly.
     */
    public void lookAtMainItem2() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.panoView != null && this.panoView.get() != null) {
                ((AceTinyPanoView) this.panoView.get()).lookAtMainItem();
            }
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    // Routes super calls requested by the hot-patch runtime to the parent implementations
    public static Object ipc$super(PanoViewNode panoViewNode, String str, Object... objArr) throws InstantReloadException {
        // The hash of the requested method-signature string picks the case. Each case unboxes
        // objArr in order, longs and ints through Number and booleans through Boolean, and calls
        // the matching super$ bridge; void methods return null and the others box their result.
        switch (str.hashCode()) {
            case -1806543962:
                return new Double(panoViewNode.super$getDefaultValueForDoubleAttr(((Number) objArr[0]).longValue()));
            case -1775895211:
                panoViewNode.super$onBindEvent((Context) objArr[0], (View) objArr[1], ((Number) objArr[2]).longValue());
                return null;
            case -1133248269:
                return new Integer(panoViewNode.super$getDefaultValueForIntAttr(((Number) objArr[0]).longValue()));
            case -740240234:
                panoViewNode.super$onSetIntAttribute(((Number) objArr[0]).longValue(), ((Number) objArr[1]).intValue());
                return null;
            case -638169079:
                panoViewNode.super$onSetDoubleAttribute(((Number) objArr[0]).longValue(), ((Number) objArr[1]).doubleValue());
                return null;
            case -303753557:
                panoViewNode.super$onRenderView((Context) objArr[0], (View) objArr[1]);
                return null;
            case -244855388:
                panoViewNode.super$onLayout(((Boolean) objArr[0]).booleanValue(), ((Number) objArr[1]).intValue(), ((Number) objArr[2]).intValue(), ((Number) objArr[3]).intValue(), ((Number) objArr[4]).intValue());
                return null;
            case 650865254:
                panoViewNode.super$onMeasure(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue());
                return null;
            case 1115049375:
                panoViewNode.super$onSetStringAttribute(((Number) objArr[0]).longValue(), (String) objArr[1]);
                return null;
            case 1694530481:
                panoViewNode.super$onSetObjAttribute(((Number) objArr[0]).longValue(), objArr[1]);
                return null;
            case 1908916258:
                return new Boolean(panoViewNode.super$onEvent((DxEvent) objArr[0]));
            case 2119721610:
                panoViewNode.super$onClone((DXWidgetNode) objArr[0], ((Boolean) objArr[1]).booleanValue());
                return null;
            default:
                // An unrecognised method string fails with InstantReloadException, which names the
                // string and its hash.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "tb/ky"}));
        }
    }

    /**
     * These private bridges exist because a static method such as ipc$super cannot use super; each
     * one only calls the parent's version.
     */
    private double super$getDefaultValueForDoubleAttr(long key) {
        return super.getDefaultValueForDoubleAttr(key);
    }

    private void super$onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    private int super$getDefaultValueForIntAttr(long key) {
        return super.getDefaultValueForIntAttr(key);
    }

    private void super$onSetIntAttribute(long key, int value) {
        super.onSetIntAttribute(key, value);
    }

    private void super$onSetDoubleAttribute(long key, double value) {
        super.onSetDoubleAttribute(key, value);
    }

    private void super$onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    private void super$onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void super$onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    private void super$onSetStringAttribute(long key, String value) {
        super.onSetStringAttribute(key, value);
    }

    private void super$onSetObjAttribute(long key, Object value) {
        super.onSetObjAttribute(key, value);
    }

    private boolean super$onEvent(DxEvent event) {
        return super.onEvent(event);
    }

    private void super$onClone(DXWidgetNode node, boolean deep) {
        super.onClone(node, deep);
    }
}

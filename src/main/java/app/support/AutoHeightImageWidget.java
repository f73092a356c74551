/*
 * Defines a DinamicX widget node that draws its content with a TopCropImageView and keeps one
 * extra string attribute, contentMode. build makes fresh nodes, onClone copies contentMode from a
 * node of the same class, and onSetStringAttribute stores it when the key matches the content-mode
 * constant. Every other attribute, and the render, event and measure steps, go straight to the
 * base class.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.tphome.item_detail.component.TopCropImageView;

public class AutoHeightImageWidget extends com.taobao.android.dinamicx.widget.i {

    /**
     * Null by default. While it holds an IpChange, every method below passes its arguments to
     * ipc$dispatch under that method's descriptor and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final long DXHAAUTOHEIGHTIMAGE_HAAUTOHEIGHTIMAGE = 1933013285591574639L;
    /**
     * Compared against the key in onSetStringAttribute to pick out the contentMode value.
     */
    public static final long DXHAAUTOHEIGHTIMAGE_CONTENTMODE = 5151831669818569611L;

    /**
     * Written only by onSetStringAttribute and onClone within this class.
     */
    private String contentMode;



    @Override
    public com.taobao.android.dinamicx.widget.DXWidgetNode build(Object tag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (com.taobao.android.dinamicx.widget.DXWidgetNode)ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, tag});
        }
        // The tag argument is ignored; each call returns a new node whose contentMode starts as
        // null.
        return new AutoHeightImageWidget();
    }

    @Override
    public void onClone(com.taobao.android.dinamicx.widget.DXWidgetNode oldWidgetNode, boolean isClone) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, oldWidgetNode, new Boolean(isClone)});
            return;
        }
        // When the source node is another type, neither the base state nor contentMode is copied,
        // so this node keeps its current values.
        if (oldWidgetNode instanceof AutoHeightImageWidget) {
            super.onClone(oldWidgetNode, isClone);
            AutoHeightImageWidget oldImage = (AutoHeightImageWidget) oldWidgetNode;
            this.contentMode = oldImage.contentMode;
        }
    }

    @Override
    public View onCreateView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        TopCropImageView imageView = new TopCropImageView(context);
        // Both flags are switched off on every view this node creates, before the view is
        // returned.
        imageView.setWhenNullClearImg(false);
        imageView.setAutoRelease(false);

        return imageView;
    }

    @Override
    public void onRenderView(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(eventId)});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSetStringAttribute.(JLjava/lang/String;)V", new Object[]{this, new Long(key), value});
            return;
        }
        // Only the content-mode key is stored here, and a null value is stored as-is; any other
        // key falls through to the base class.
        if (key == DXHAAUTOHEIGHTIMAGE_CONTENTMODE) {
            this.contentMode = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public void a(ImageView view, int imageWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/widget/ImageView;I)V", new Object[]{this, view, new Integer(imageWidth)});
            return;
        }
        // The scale type is forced to MATRIX whatever imageWidth is; the width itself is never
        // read.
        view.setScaleType(ImageView.ScaleType.MATRIX);
    }
}

// Stand-in for the DinamicX card rendering engine: the image widget node and its load options.
package com.taobao.android.dinamicx.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class i extends DXWidgetNode {

    /** The image url and width / height ratio, set by the host from the template. */
    String imageUrl;
    double aspectRatio;

    public String a() {
        return imageUrl;
    }

    public double b() {
        return aspectRatio;
    }

    /** Sets how the image view scales an image of the given width; subclasses choose. */
    public void a(ImageView view, int imageWidth) {
    }

    @Override
    protected void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof i) {
            imageUrl = ((i) widgetNode).imageUrl;
            aspectRatio = ((i) widgetNode).aspectRatio;
        }
    }

    /** Options of one image load: corner radii, stroke, and the listener told on success. */
    public static class c {
        public int[] a;
        public int b;
        public int c;
        public boolean e;
        public e j;

        /** Whether the image URL is to be loaded (false when only the look is bound). */
        public boolean a() {
            return !noLoad;
        }

        public boolean noLoad;

        /** Whether corner radii are set. */
        public boolean b() {
            return a != null && a.length == 4;
        }

        /** Whether a stroke colour is set. */
        public boolean c() {
            return e;
        }

        /** Whether a stroke width is set. */
        public boolean d() {
            return c > 0;
        }
    }

    /** Result of a load. */
    public static class d {
        public Drawable a;
    }

    /** Listener told when an image loaded. */
    public interface e {
        boolean a(d result);
    }
}

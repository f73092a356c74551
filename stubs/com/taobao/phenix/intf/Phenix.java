// Stand-in for the Phenix image library's entry: the local bitmap processor and new image loads.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {

    private volatile com.taobao.phenix.decode.b localBitmapProcessor;

    private volatile Context context;

    /** The one instance; the short name b hands out the same one. */
    public static Phenix instance() {
        return b.h();
    }

    /**
     * Sets the processor that every decoded local image goes through.
     */
    public Phenix a(com.taobao.phenix.decode.b processor) {
        localBitmapProcessor = processor;
        return this;
    }

    /**
     * Sets the context whose resources decoded images use.
     */
    public Phenix a(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    /** The same as {@link #a(Context)}, under the name the loads of newer callers use. */
    public Phenix with(Context context) {
        return a(context);
    }

    /**
     * Clears the memory cache of decoded images. This stand-in decodes each load anew and keeps
     * no such cache, so there is nothing to drop.
     */
    public void v() {
    }

    /**
     * Starts building the load of one image url.
     */
    public PhenixCreator a(String url) {
        return new PhenixCreator(url, context, localBitmapProcessor);
    }

    public PhenixCreator load(String url) {
        return a(url);
    }
}

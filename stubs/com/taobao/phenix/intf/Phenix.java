// Stand-in for the Phenix image library's entry: the local bitmap processor and new image loads.
package com.taobao.phenix.intf;

import android.content.Context;

public class b {

    private static final b INSTANCE = new b();

    private volatile com.taobao.phenix.decode.b localBitmapProcessor;

    private volatile Context context;

    public static b g() {
        return INSTANCE;
    }

    public static b h() {
        return INSTANCE;
    }

    /**
     * Sets the processor that every decoded local image goes through.
     */
    public b a(com.taobao.phenix.decode.b processor) {
        localBitmapProcessor = processor;
        return this;
    }

    /**
     * Sets the context whose resources decoded images use.
     */
    public b a(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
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
}

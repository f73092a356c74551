// Stand-in for the Tixel graphics library's native 2D drawer (com.taobao.tixel.graphics.opengl.NativeDraw2D): its
// drawers would run the draw script (loaded through the given callable) in native code. There is no native
// library here: a drawer loads the script, reports a failure to the tracker, and only consumes the commands.
package com.taobao.tixel.graphics.opengl;

import com.taobao.taopai.tracking.BaseTracker;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public class NativeDraw2D extends GLBufferFactory {

    private final Callable<ByteBuffer> script;
    private final BaseTracker tracker;

    public NativeDraw2D(Callable<ByteBuffer> script, int version, int flags, BaseTracker tracker) {
        this.script = script;
        this.tracker = tracker;
    }

    @Override
    public GLDrawer createDrawer() throws Exception {
        try {
            script.call();
        } catch (Exception e) {
            tracker.reportError(e);
            throw e;
        }
        return super.createDrawer();
    }
}

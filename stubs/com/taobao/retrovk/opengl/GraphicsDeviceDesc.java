// Stand-in for the GL engine's graphics device description (com.taobao.retrovk.opengl.GraphicsDeviceDesc):
// a device's capabilities and whether it renders on more than one thread.
package com.taobao.retrovk.opengl;

public class GraphicsDeviceDesc extends GlCapabilities {

    public boolean multiThreadingSupported;

    public boolean isMultiThreadingSupported() {
        return multiThreadingSupported;
    }
}

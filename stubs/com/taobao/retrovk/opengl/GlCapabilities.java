// Stand-in for the GL engine's description of an OpenGL ES device (com.taobao.retrovk.opengl.GlCapabilities):
// its version string and numbers, as the device report sends them.
package com.taobao.retrovk.opengl;

public class GlCapabilities {

    public String version;

    public int versionMajor;

    public int versionMinor;
}

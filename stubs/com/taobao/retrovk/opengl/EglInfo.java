// Stand-in for the GL engine's description of an EGL display (com.taobao.retrovk.opengl.EglInfo): its vendor and
// version as the device report sends them.
package com.taobao.retrovk.opengl;

public class EglInfo {

    public String vendor;

    public String version;
}

// Stand-in for the Taopai GL engine's EGL session (com.taobao.taopai.opengl.EglCore): there is no EGL display here,
// so making it current and releasing it do nothing.
package com.taobao.taopai.opengl;

public class EglCore {

    public void makeCurrent() {
    }

    public void release() {
    }
}

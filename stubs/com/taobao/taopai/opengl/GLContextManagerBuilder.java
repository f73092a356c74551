// Stand-in for the GL engine's builder of shared GL contexts (com.taobao.taopai.opengl.GLContextManagerBuilder): one
// GLContext command queue over the default EGL provider; the callback gets the manager once it is built.
package com.taobao.taopai.opengl;

public class GLContextManagerBuilder {

    public interface Callback {
        void onCreate(GLContextManager manager);
    }

    private int majorVersion;

    private int options;

    private Callback callback;

    public static int defaultOptions() {
        return 0;
    }

    public GLContextManagerBuilder setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
        return this;
    }

    public GLContextManagerBuilder setOptions(int options) {
        this.options = options;
        return this;
    }

    public GLContextManagerBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public GLContextManager build() {
        GLContextManager manager = new GLContextManager(
                new GLContext[]{new GLContext("GLES" + majorVersion)}, new DefaultEglProvider());
        if (null != callback) {
            callback.onCreate(manager);
        }
        return manager;
    }
}

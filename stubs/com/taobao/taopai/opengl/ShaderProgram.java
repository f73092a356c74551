// Stand-in for the Taopai GL engine's linked shader program (com.taobao.taopai.opengl.ShaderProgram): the shader names
// and the sampler, attribute and uniform names a drawer binds; nothing is compiled without EGL.
package com.taobao.taopai.opengl;

import java.util.List;

public class ShaderProgram {

    public final String vertexShader;
    public final String fragmentShader;
    public final List<String> bindings;

    ShaderProgram(String vertexShader, String fragmentShader, List<String> bindings) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.bindings = bindings;
    }
}

// Stand-in for the Taopai GL engine's program builder (com.taobao.taopai.opengl.ShaderProgramBuilder): collects the
// shader names and bindings into a ShaderProgram.
package com.taobao.taopai.opengl;

import java.util.ArrayList;
import java.util.List;

public class ShaderProgramBuilder {

    private String vertexShader;
    private String fragmentShader;
    private final List<String> bindings = new ArrayList<>();

    public ShaderProgramBuilder vertexShader(String name) {
        vertexShader = name;
        return this;
    }

    public ShaderProgramBuilder fragmentShader(String name) {
        fragmentShader = name;
        return this;
    }

    public ShaderProgramBuilder attribute(String name, int index, int size, int type, int stride, int offset) {
        bindings.add(name);
        return this;
    }

    public ShaderProgramBuilder sampler(int unit, int target, String name) {
        bindings.add(name);
        return this;
    }

    public ShaderProgramBuilder uniform(String name, int type, int count, int offset) {
        bindings.add(name);
        return this;
    }

    public ShaderProgramBuilder texture(int unit, int target, String name) {
        return sampler(unit, target, name);
    }

    /** A uniform in the given uniform block. */
    public ShaderProgramBuilder uniform(int block, String name, int type, int count, int offset) {
        return uniform(name, type, count, offset);
    }

    public ShaderProgram build(AssetShaderSource source) {
        return build(null, source);
    }

    public ShaderProgram build(GLContext context, AssetShaderSource source) {
        return new ShaderProgram(vertexShader, fragmentShader, bindings);
    }
}

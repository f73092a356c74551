// Own code of the GPU view kit (gpuviewx), written from its callers. GL is not rebuilt here: the
// drawing calls keep their state and draw nothing (a plain stand-in of the renderer).
package tb;

import java.util.HashMap;

/**
 * A shader program made from its descriptor. The observer set with setOnUseObserver is told each
 * time the program is used, to bind its own uniforms.
 */
public class GLProgram<T extends GLProgramDescriptor> implements GLAttachable {
    public final T source;
    private final HashMap<String, Integer> uniforms = new HashMap<>();
    private Observer<GLProgram> onUseObserver;
    private boolean compiled;

    public GLProgram(T source) {
        this.source = source;
    }

    public void setOnUseObserver(Observer<GLProgram> observer) {
        onUseObserver = observer;
    }

    public void compile() {
        compiled = true;
    }

    public boolean isCompiled() {
        return compiled;
    }

    /**
     * Each uniform name keeps the location it was first given.
     */
    public int getUniformLocation(String name) {
        Integer location = uniforms.get(name);
        if (location == null) {
            location = uniforms.size();
            uniforms.put(name, location);
        }
        return location;
    }

    void use() {
        if (!compiled) {
            compile();
        }
        if (onUseObserver != null) {
            onUseObserver.observe(this);
        }
    }

    @Override
    public void onAttach() {
        compile();
    }

    @Override
    public void onDetach() {
        compiled = false;
    }
}

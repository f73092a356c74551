package app.support;

/**
 * A part of the editor hub (camera, record state, music...) that EditorController builds over its
 * provider and releases with it.
 */
public interface EditorComponent {
    void release();
}

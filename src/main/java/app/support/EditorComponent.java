package app.support;

/**
 * One editing component of the EditorController: it is released when the editor is done.
 */
public interface EditorComponent {
    void release();
}

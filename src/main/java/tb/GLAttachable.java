package tb;

/**
 * Something that holds GL objects (a texture, a program): made when attached to a root view's GL
 * context, freed when detached.
 */
public interface GLAttachable {
    void onAttach();

    void onDetach();
}

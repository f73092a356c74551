package app.support;

/**
 * A chain of GL passes (skin beautifier, face shaper, output) that StageRenderer2 runs over each frame.
 */
public interface Pipeline {

    ComponentLookup getComponentLookup();

    void setSize(int width, int height);

    /**
     * Runs the enabled passes into a result of the given size.
     */
    void process(int resultHeight, int resultWidth);

    void release();
}

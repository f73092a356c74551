package app.support;

/**
 * One pass of a Pipeline: switched on or off, with the parameters it draws with. The passes draw with GL, which
 * the app's host does not have; a pass keeps its state and counts the frames it was run on.
 */
public class PipelineComponent {

    private boolean enabled;
    private float[] parameters = new float[0];
    private int frameCount;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The values are copied: callers keep changing their arrays between frames.
     */
    public void setParameters(float[] parameters) {
        this.parameters = parameters.clone();
    }

    public float[] getParameters() {
        return parameters;
    }

    void process() {
        if (enabled) {
            frameCount++;
        }
    }

    public int getFrameCount() {
        return frameCount;
    }
}

package app.support;

/**
 * How the video fits the stage and whether the sides it leaves are filled with a blur.
 */
public class FitBlurConfig {
    /** The content mask the config was read for. */
    public int flags;
    public int contentWidth;
    public int contentHeight;
    public int objectFit;
    public boolean blurEnabled;
    public float blurRadius;
    public int blurObjectFit;
}

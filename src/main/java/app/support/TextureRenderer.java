package app.support;

/**
 * The pipeline's input pass: draws the source texture with its matrix into the pipeline's size.
 */
public class TextureRenderer extends PipelineComponent {

    private int width;
    private int height;
    private final float[] matrix = new float[16];

    public TextureRenderer() {
        setEnabled(true);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(int textureHeight, int textureWidth, float[] textureMatrix) {
        if (null != textureMatrix) {
            System.arraycopy(textureMatrix, 0, matrix, 0, Math.min(16, textureMatrix.length));
        }
        process();
    }
}

package tb;

/**
 * A texture whose alpha masks what is drawn, read from an image source.
 */
public class MaskTexture extends Texture {
    public final AssetImageSource source;

    public MaskTexture(AssetImageSource source) {
        this.source = source;
    }
}

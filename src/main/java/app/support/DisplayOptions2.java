/*
 * Immutable image-display settings built through DisplayOptionsBuilder. The builder collects
 * placeholder, caching, border, blur and target size through chained setters, and build copies
 * them into the final fields of a DisplayOptions2. ImageLoader6 hands these options, with a
 * source, to ImageUtils2.
 */
package app.support;

public class DisplayOptions2 {
  public final int placeholder;
  public final boolean cache;
  public final int width;
  public final boolean border;
  public final boolean blur;
  public final int targetWidth;
  public final int targetHeight;

  /**
   * Copies every builder field, so later changes to the builder do not affect an instance already
   * built.
   */
  public DisplayOptions2(DisplayOptionsBuilder builder) {
    this.placeholder = builder.placeholder;
    this.cache = builder.cache;
    this.width = builder.width;
    this.border = builder.border;
    this.blur = builder.blur;
    this.targetWidth = builder.targetWidth;
    this.targetHeight = builder.targetHeight;
  }

  public static class DisplayOptionsBuilder {
    /**
     * Placeholder used unless setPlaceholder replaces it; cache stays false until enableCache is
     * called.
     */
    private int placeholder = 2131233454;
    private boolean cache;
    int width;
    boolean border;
    boolean blur;

    int targetWidth;
    int targetHeight;

    public DisplayOptionsBuilder setBorder(boolean border) {
      this.border = border;
      return this;
    }

    public DisplayOptionsBuilder setBlur(boolean blur) {
      this.blur = blur;
      return this;
    }

    public DisplayOptionsBuilder setPlaceholder(int placeholder) {
      this.placeholder = placeholder;
      return this;
    }

    public DisplayOptionsBuilder enableCache() {
      this.cache = true;
      return this;
    }

    @Deprecated
    public DisplayOptionsBuilder setSizeLegacy(int targetWidth, int targetHeight) {
      return setSize(targetWidth, targetHeight);
    }

    public DisplayOptionsBuilder setSize(int targetWidth, int targetHeight) {
      this.targetWidth = targetWidth;
      this.targetHeight = targetHeight;
      return this;
    }

    public DisplayOptions2 build() {
      return new DisplayOptions2(this);
    }
  }
}

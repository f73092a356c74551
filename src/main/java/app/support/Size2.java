/*
 * Mutable size holder with width, height and three display flags; the no-arg constructor leaves
 * every value zero or false.
 */
package app.support;

public class Size2 {
    public int width;
    public int height;
    public boolean immersive;
    public boolean transparent;
    public boolean fullScreen;

    public Size2() {
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

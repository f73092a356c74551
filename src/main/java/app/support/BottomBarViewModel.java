package app.support;

/**
 * A bottom-bar button's model: the least width its view takes (px; 0 or less sets none).
 */
public class BottomBarViewModel {

    protected int miniWidth;

    public int getMiniWidth() {
        return miniWidth;
    }
}

package app.support;

/** A tap on the edited picture, at a point of the picture. */
public interface ClickForLabelCallback {
    void onClick(int x, int y);
}

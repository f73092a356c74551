/*
 * Receives drag, fling and scale callbacks; BaseTouchHandler calls only onDrag and onFling.
 */
package app.support;

public interface GestureListener2 {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}

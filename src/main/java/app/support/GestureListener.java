/*
 * Receives gesture results: drag deltas, a fling start point with its velocity, and a scale with
 * its focus point.
 */
package app.support;

public interface GestureListener {
    void onDrag(float dragDistanceX, float dragDistanceY);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScroll(float scale, float focusX, float focusY);
}

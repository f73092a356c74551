/*
 * Callback given a view and its drag distance, returning a boolean.
 */
package app.support;

import android.view.View;

public interface ViewDragListener {
    public  boolean onDrag(View view,float distance);
}

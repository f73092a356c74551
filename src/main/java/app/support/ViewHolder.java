/*
 * Item holder with a private constructor, built through from(), which passes the view to the
 * superclass and keeps its own reference and an empty SparseArray.
 */
package app.support;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends com.taobao.android.dinamicx.widget.s.c.a_2{

    private View itemView;
    private SparseArray<View> views;
    private ViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolder from(View itemView) {
        return new ViewHolder(itemView);
    }

}

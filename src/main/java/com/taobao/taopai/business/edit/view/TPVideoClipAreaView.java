package com.taobao.taopai.business.edit.view;

/**
 * The range over a time line whose two edges can be dragged (a text label's time).
 */
public class TPVideoClipAreaView {

    /**
     * Told of the range's edges as they are dragged, in milliseconds.
     */
    public interface ClipAreaListener {
        void onStartChanged(long position);

        void onEndChanged(long position);

        void onDragStart();

        void onDragEnd();
    }
}

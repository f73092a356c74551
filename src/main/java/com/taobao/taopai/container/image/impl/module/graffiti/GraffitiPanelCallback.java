package com.taobao.taopai.container.image.impl.module.graffiti;

/**
 * Carries the brush and mosaic panels' choices to their overlay: colour or stroke width, undo,
 * reset, and whether the overlay takes touches. The graffiti panel calls changeColor/setIntercept/
 * reset, the mosaic panel setPaintSize/setEnabled/revert; each overlay listens to what it needs.
 */
public class GraffitiPanelCallback {

    public interface ActionListener {
        default void onColorChanged(int color) {
        }

        default void onStrokeWidthChanged(int width) {
        }

        default void onUndo() {
        }

        default void onReset() {
        }

        default void onInterceptChanged(boolean intercept) {
        }
    }

    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setActionListener(ActionListener listener) {
        setListener(listener);
    }

    public void changeColor(int color) {
        if (listener != null) listener.onColorChanged(color);
    }

    public void setPaintSize(int width) {
        if (listener != null) listener.onStrokeWidthChanged(width);
    }

    public void undo() {
        if (listener != null) listener.onUndo();
    }

    public void reset() {
        if (listener != null) listener.onReset();
    }

    public void revert() {
        reset();
    }

    public void setIntercept(boolean intercept) {
        if (listener != null) listener.onInterceptChanged(intercept);
    }

    public void setEnabled(boolean enabled) {
        setIntercept(enabled);
    }
}

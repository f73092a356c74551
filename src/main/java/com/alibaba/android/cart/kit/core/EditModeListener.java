/*
 * Callback told the new EditMode when the engine's editing mode changes.
 */
package com.alibaba.android.cart.kit.core;

public interface EditModeListener {
    void onEditModeChanged(EditMode editMode);
}

package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds one row of a scroll picker: its layout, its item (null for the blank rows around the
 * list), and whether it is the selected row.
 */
public interface ItemBinder<T> {
    void onBind(@NonNull View view, @Nullable T item);

    void onSelectChanged(@NonNull View view, boolean isSelected);

    int getLayoutId();
}

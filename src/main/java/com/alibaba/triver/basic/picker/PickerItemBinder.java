/*
 * Binds PickerItem objects into picker rows: it sets the row text, stores the item as the view's
 * tag so click handlers can read it back, and switches the text color when a row's selected state
 * changes.
 */
package com.alibaba.triver.basic.picker;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import app.support.ItemBinder;

public class PickerItemBinder implements ItemBinder<PickerItem> {
    @Override
    public void onBind(@NonNull View view, @Nullable PickerItem pickerItem) {
        TextView textView = view.findViewById(R.id.pickerItem);
        if (pickerItem != null) {
            textView.setText(pickerItem.text);
            view.setTag(pickerItem);
        } else {
            // Clearing the tag keeps a reused row from reporting its previous item on click.
            textView.setText("");
            view.setTag(null);
        }
    }

    @Override
    public void onSelectChanged(@NonNull View view, boolean isSelected) {
        TextView textView = view.findViewById(R.id.pickerItem);
        String color = isSelected ? "#589AAA" : "#342434";
        textView.setTextColor(Color.parseColor(color));
    }

    @Override
    public int getLayoutId() {
        return R.layout.triver_picker_text_item;
    }
}

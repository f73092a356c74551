/*
 * Implements ItemBinder for picker rows built from the item_list_text layout. onBind fills the
 * row's text view and stores the item as the row's tag. onSelectChanged recolours that same text
 * view whenever selection moves.
 */
package app.support;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.basic.picker.PickerItem;
import com.taobao.taobao.R;

/**
 * Binds a PickerItem's text into the R.id.tv view and tints that text by selection state.
 */
public class ItemTextBinder implements ItemBinder<PickerItem> {
    @Override
    public void onBind(@NonNull View itemView, @Nullable PickerItem item) {
        TextView tv = itemView.findViewById(R.id.tv);
        if (item != null) {
            tv.setText(item.text);
            // The tag lets code that holds only the row view recover its PickerItem; setting it to
            // null clears a stale item when a view is reused.
            itemView.setTag(item);
        } else {
            tv.setText("");
            itemView.setTag(null);
        }
    }

    @Override
    public void onSelectChanged(@NonNull View itemView, boolean selected) {
        TextView tv = itemView.findViewById(R.id.tv);
        tv.setTextColor(
                Color.parseColor(selected ? "#FF111111" : "#FF999999")
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_text;
    }
}

/*
 * Shows a two-item bottom menu dialog that asks the user to confirm an action, and calls back only
 * when the confirming item is picked. show builds the item list, opens the dialog, and then
 * attaches a click listener that first closes the dialog and then looks up the picked item's type
 * by index.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;

import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuHelper {

    /**
     * Type tags stored on each menu item; the click handler compares the picked item against
     * these, not against its display text.
     */
    public static final String STR_POSITIVE = "positive";
    public static final String STR_NEGATIVE = "negative";



    public void show(Context context, String confirmString, final ConfirmListener confirmListener) {

        final List<BottomMenuDialog.MenuItem> items = new ArrayList<>();
        items.add(new BottomMenuDialog.MenuItem(STR_POSITIVE, confirmString, "", "#FF3D3D"));
        items.add(new BottomMenuDialog.MenuItem(STR_NEGATIVE, "取消", "", ""));

        final BottomMenuDialog dialog = new BottomMenuDialog(context,60, items, 2131493523);
        dialog.show();

        dialog.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(int i) {
                dialog.dismiss();
                String type = items.get(i).type;
                // Picking the negative item, or passing a null listener, only closes the dialog.
                if (STR_POSITIVE.equals(type) && confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });


    }


    public interface ConfirmListener {
        void onConfirm();
    }


}

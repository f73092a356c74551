/*
 * Shows a confirm dialog built from an AlertModel: it inflates a layout, fills its title and
 * content views, then passes the view to an IDialogHelper with one confirm button.
 */
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.model.AlertModel;

public class AlertUtil {

    public static void alertConfirm(Context context, AlertModel alertModel, IDialogHelper dialogHelper) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.alert_title);
        TextView contentView = (TextView) view.findViewById(R.id.alert_content);
        // The title is set only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(alertModel.title)) {
            titleView.setText(alertModel.title);
        }
        // Content is checked only for null, so an empty value still replaces the layout's text.
        if (alertModel.content != null) {
            contentView.setText(alertModel.content);
        }
        // The cast needs an Activity context; any other Context throws ClassCastException. The
        // click listener is empty.
        dialogHelper.alert((Activity)context,"",view,context.getString(R.string.confirm_important),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        },null,null,false,null);
    }
}

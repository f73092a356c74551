// Stand-in for the user SDK's progress dialog (com.ali.user.mobile.ui.widget.AUProgressDialog).
package com.ali.user.mobile.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class AUProgressDialog extends ProgressDialog {

    private boolean progressVisible = true;

    public AUProgressDialog(Context context) {
        super(context);
    }

    public void setProgressVisiable(boolean visible) {
        this.progressVisible = visible;
        setIndeterminate(visible);
    }

    public boolean isProgressVisiable() {
        return progressVisible;
    }
}

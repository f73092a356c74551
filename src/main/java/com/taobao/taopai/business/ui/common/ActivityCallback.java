package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/**
 * An activity that takes a dialog fragment's result when the dialog has no target fragment (an
 * AlertDialogHost for the alert dialogs).
 */
public interface ActivityCallback extends AlertDialogHost {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/**
 * An activity that takes a dialog fragment's result when the dialog has no target fragment.
 */
public interface ActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

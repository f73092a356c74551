package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/**
 * An activity that opens a ResponseDialogFragment itself (no target fragment) and takes its
 * answer under the request code given to the builder.
 */
public interface AlertDialogHost {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

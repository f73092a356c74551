package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/**
 * A taopai page that hears from the dialogs it opens over itself as it hears from the pages it starts: under the
 * request code it gave them.
 */
public interface ActivityHost {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;

/**
 * Hears the results that come back to the pages of a workflow; the router hands it out through
 * getCallback().
 */
public interface ActivityResultListener {

    void onResult(int requestCode, int resultCode, Intent data, Activity me);
}

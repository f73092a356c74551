// Stand-in for the AR kit's screen that sends the user to the app market for the AR engine; the
// stand-in engine is always installed, so it only closes.
package com.taobao.arhome.arsdk.utils;

import android.app.Activity;
import android.os.Bundle;

public class ConnectAppMarketActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

// Stand-in for the login SDK's QR-code login confirm screen (com.taobao.login4android.scan.QrScanActivity): shows the scanned URL and closes; QR login is not served here.
package com.taobao.login4android.scan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QrScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String url = getIntent() == null ? null : getIntent().getStringExtra("key_scanParam");
        text.setText(url == null ? "" : url);
        setContentView(text);
    }
}

// Stand-in for the Weex rendering engine: the activity that shows a Weex page.
package com.taobao.weex;

import android.support.v7.app.AppCompatActivity;

public class WXActivity extends AppCompatActivity {
}

// Stand-in for the Weex rendering engine: com.taobao.weex.WXActivity.
package com.taobao.weex;

public class WXActivity extends android.support.v7.app.AppCompatActivity {
}

// Stand-in for the Weex container's base activity (com.taobao.baseactivity.CustomBaseActivity).
package com.taobao.baseactivity;

import android.support.v7.app.AppCompatActivity;

public class CustomBaseActivity extends AppCompatActivity {
}

// Stand-in for the Pangu lifecycle library's PanguActivity: the base activity of the app's screens.
package com.taobao.android.lifecycle;

import android.support.v7.app.AppCompatActivity;

public class PanguActivity extends AppCompatActivity {
}

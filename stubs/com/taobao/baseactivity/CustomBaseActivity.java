// Stand-in for the Weex container's base activity (com.taobao.baseactivity.CustomBaseActivity).
package com.taobao.baseactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CustomBaseActivity extends AppCompatActivity {

    public CustomBaseActivity getActivity() {
        return this;
    }

    /** Called once the page's content is set up, after onCreate. */
    protected void onLoaded() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onLoaded();
    }
}

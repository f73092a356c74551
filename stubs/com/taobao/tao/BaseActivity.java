// Stand-in for the container SDK's base activity (com.taobao.tao.BaseActivity): an AppCompat activity whose public menu can be switched off.
package com.taobao.tao;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private boolean publicMenuShown = true;

    public void togglePublicMenu(boolean show) {
        publicMenuShown = show;
        supportInvalidateOptionsMenu();
    }

    public boolean isPublicMenuShown() {
        return publicMenuShown;
    }
}

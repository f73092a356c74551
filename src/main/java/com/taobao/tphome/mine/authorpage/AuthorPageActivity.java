/*
 * Hosts the author page as a single fragment. BaseFragmentActivity gets it from createFragment,
 * which builds AuthorPageFragment from the launching intent. onCreate then makes the status bar
 * transparent with dark icons, so the fragment's content is drawn behind it.
 */
package com.taobao.tphome.mine.authorpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class AuthorPageActivity extends BaseFragmentActivity {
    public static transient volatile IpChange $ipChange;

    @Override
    public ISupportFragment createFragment(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ISupportFragment) ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this, intent});
        }
        // The whole intent is passed along, so the fragment reads its own launch data.
        return AuthorPageFragment.newInstance(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // This is called after super.onCreate, so it works on the window the base class has
        // already set up.
        setStatusBarTransparent(this.getWindow());
    }

    public void setStatusBarTransparent(final Window window) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/view/Window;)V", new Object[]{this, window});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and the light flag
            // gives dark icons over the transparent bar. Below API 23 the window is left
            // unchanged.
            int vis = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            window.getDecorView().setSystemUiVisibility(vis);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}

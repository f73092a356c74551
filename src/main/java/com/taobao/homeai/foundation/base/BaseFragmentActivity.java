package com.taobao.homeai.foundation.base;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.taobao.tphome.common.bottombar.maintab.MainTabManager;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Fragment host whose root fragment comes from the Router or, failing that, from
 * createRootFragment / createFragment of the subclass.
 */
public abstract class BaseFragmentActivity extends BaseFragmentContainer {

    @Override
    public ISupportFragment createFragmentFromIntent(Intent intent) {
        return createRootFragment(intent);
    }

    public ISupportFragment createRootFragment(Intent intent) {
        return createFragment(intent);
    }

    public ISupportFragment createFragment(Intent intent) {
        return null;
    }

    /**
     * The main tab config changed: the parsed tabs are dropped, so the tabs are built from the
     * new config the next time they are built.
     */
    public void refreshMainTab() {
        MainTabManager.getInstance().mainTabModel = null;
    }

    /** Pops every fragment above the root one. */
    public void popToRoot() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}

/*
 * Hosts a single TPTrendingFragment in a full-screen activity. onCreate inflates the layout, makes
 * the status bar transparent with content drawn beneath it, copies the launching URI's query
 * parameters into the fragment's arguments and adds the fragment to its container. The fragment is
 * added only on a fresh start; after recreation the fragment manager restores the earlier instance
 * and the newly built one is dropped. A non-null $ipChange takes over both onCreate and
 * setStatusBarStyle, and ipc$super gives that handler a path to the superclass onCreate.
 */
package com.taobao.tphome.frontpage.subpage.trending;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.yokeyword.fragmentation.SupportActivity;

public class TPTrendingActivity extends SupportActivity {

    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // The superclass must be created before setContentView and the fragment manager are used.
        super.onCreate(savedInstanceState);
        // layout resource
        setContentView(2131493622);
        setStatusBarStyle(getWindow());
        TPTrendingFragment trendingFragment = new TPTrendingFragment();
        Bundle args = new Bundle();
        // pass every non-empty query parameter of the intent's URI on to the fragment
        if (!(getIntent() == null || getIntent().getData() == null || getIntent().getData().getQueryParameterNames() == null)) {
            for (String parameterName : getIntent().getData().getQueryParameterNames()) {
                // Blank names and blank values are both skipped, so a URI ending in ?tab=new&id=
                // passes only tab=new.
                if (!TextUtils.isEmpty(parameterName)) {
                    String parameter = getIntent().getData().getQueryParameter(parameterName);
                    if (!TextUtils.isEmpty(parameter)) {
                        args.putString(parameterName, parameter);
                    }
                }
            }
        }
        trendingFragment.setArguments(args);
        // fragment container view id
        if (savedInstanceState == null) {
            // commitAllowingStateLoss goes ahead even if the activity's state was already saved,
            // at the risk of losing this transaction.
            getSupportFragmentManager().beginTransaction().add(2131362743, trendingFragment).commitAllowingStateLoss();
        }
    }

    // light status bar icons, layout under a transparent status bar
    public void setStatusBarStyle(Window window) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/view/Window;)V", new Object[]{this, window});
        } else if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192 | 1024);
            // Color 0 is fully transparent ARGB, letting the layout show through under the status
            // bar.
            window.setStatusBarColor(0);
        }
    }

    public static Object ipc$super(TPTrendingActivity activity, String name, Object... args) throws InstantReloadException {
        // A name whose hash code differs from the single accepted value throws; a matching name
        // forwards args[0], cast to Bundle, to the superclass onCreate and returns null.
        if (name.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/frontpage/subpage/trending/TPTrendingActivity"));
        }
        activity.super$onCreate((Bundle) args[0]);
        return null;
    }

    /**
     * A static method cannot call super, so this instance helper exposes SupportActivity.onCreate
     * to ipc$super.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

/*
 * Hosts the cart and can swap it to a web page at runtime. On first view creation it puts
 * UltronCartFragment into R.id.content under the tab_cart tag. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, listens for the com.taobao.tphome.cart.h5
 * action. When that action arrives, the receiver replaces the content with a WebFragment that
 * loads DowngradeEvent.getCartUrl() under the same tag.
 */
package com.taobao.tphome.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.homeai.browser.BrowserConstants;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.tphome.cart.event.DowngradeEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class DowngradableCartFragment extends SupportFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("com.taobao.tphome.cart.h5"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cart, null);
        // The tag check keeps a recreated view from adding a second native cart. After a
        // downgrade, the WebFragment holds the same tag, so the native cart is not brought back
        // either.
        if (getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tab_cart)) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.content, new UltronCartFragment(), getResources().getString(R.string.tab_cart)).commit();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    // Swaps the native cart for the H5 cart when the downgrade broadcast arrives.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "com.taobao.tphome.cart.h5".equals(action)) {
                WebFragment webViewFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString(BrowserConstants.defaultUrl, DowngradeEvent.getCartUrl());
                bundle.putBoolean("showRefreshButton", true);
                bundle.putBoolean("alwaysPop", true);
                webViewFragment.setArguments(bundle);
                // The broadcast can arrive after the fragment state has been saved, when a plain
                // commit would throw IllegalStateException, so commitAllowingStateLoss is used
                // here.
                getChildFragmentManager().beginTransaction().replace(R.id.content, webViewFragment, getResources().getString(R.string.tab_cart)).commitAllowingStateLoss();
            }
        }
    };
}

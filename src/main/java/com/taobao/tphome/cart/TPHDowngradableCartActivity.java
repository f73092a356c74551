/*
 * Activity that shows DowngradableCartFragment. Before inflating its layout, it replaces the
 * intent data with the downgrade cart URL. It adds the fragment only on a fresh start and leaves
 * restoration to the fragment manager.
 */
package com.taobao.tphome.cart;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.tphome.cart.event.DowngradeEvent;
import com.taobao.tphome.cart.utils.CartUriUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHDowngradableCartActivity extends SupportActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fixIntentData();
        setContentView(R.layout.activity_cart);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new DowngradableCartFragment(), "downgradableCart")
                    .commit();
        }
    }

    /**
     * Adds cartFromBiz to the DowngradeEvent cart URL and puts the result on the launching intent.
     */
    private void fixIntentData() {
        String url = DowngradeEvent.getCartUrl();
        Uri uri = CartUriUtils.appendParam(Uri.parse(url), "cartFromBiz", "taobao");
        getIntent().setData(uri);
    }
}

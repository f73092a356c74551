package com.taobao.tao.sku.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

/**
 * The SKU layer for an item opened from a page ("id" extra). The SKU picker lives on the item's
 * detail page, so this opens that page for the item and closes.
 */
public class MainSkuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String itemId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(itemId)) {
            Nav.from(this).toUri(Uri.parse("https://m.ihome.com/detail").buildUpon()
                    .appendQueryParameter("id", itemId).build());
        }
        finish();
    }
}

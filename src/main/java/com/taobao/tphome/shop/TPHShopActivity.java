/*
 * Hosts ShopFragment in a window whose content extends under a transparent status bar with dark
 * icons. Query parameters of the launching Intent's data URI become string arguments of the
 * fragment, which uses them as feed request parameters. When the static $ipChange hook is set,
 * onCreate hands the call to it instead and none of this setup runs.
 */
package com.taobao.tphome.shop;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHShopActivity extends SupportActivity {

	public static transient volatile IpChange $ipChange;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",
					new Object[]{this, savedInstanceState});
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tphome_shop_activity_layout);
			setStatusBarTransparent(getWindow());
			ShopFragment shopFragment = new ShopFragment();
			Bundle bundle = new Bundle();
			// Empty keys or values are skipped; without an Intent or data URI the bundle stays
			// empty.
			if (getIntent() != null && getIntent().getData() != null && getIntent().getData().getQueryParameterNames() != null) {
				Set<String> paramsKey = getIntent().getData().getQueryParameterNames();
				for (String key : paramsKey) {
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					String value = getIntent().getData().getQueryParameter(key);
					if (TextUtils.isEmpty(value)) {
						continue;
					}
					bundle.putString(key, value);
				}
			}
			shopFragment.setArguments(bundle);
			// On re-creation the fragment manager restores the earlier fragment, so a new one is
			// added only on first creation.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, shopFragment).commitAllowingStateLoss();
			}
		}
	}


	public void setStatusBarTransparent(Window window) {
		// Below API 23 the window is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 23
			int vis = window.getDecorView().getSystemUiVisibility();
			// 黑色字符图标
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			// 内容延伸到状态栏下方
			vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			window.getDecorView().setSystemUiVisibility(vis);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

}

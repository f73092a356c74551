/*
 * Shows a secondary feed list whose colors, back icon, title and content all come from intent
 * extras read through IntentParamUtils. onCreate runs the setup steps in a fixed order: the status
 * bar and root background, the back button, the title, and then the feed fragment. The list is a
 * LiquidFeedFragment built from a liquid name and a biz type; if either is empty, the activity
 * finishes without showing a list. onResume and onStop report list visibility to the tracking
 * helper. Each method defers to $ipChange when it is set.
 */
package com.taobao.tphome.tphome_myhouse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.utils.IntentParamUtils;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHMyHouseSecondaryListActivity extends SupportActivity {
	public transient static volatile IpChange $ipChange;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this,savedInstanceState});
			return;
		}

		super.onCreate(savedInstanceState);
		// Must come before the setup helpers, because each of them looks up views in this layout.
		setContentView(R.layout.tphome_activity_my_house_secondary_list);
		setupSystemBar();
		setupBackButton();
		setupTitle();
		loadSecondaryFragment();
	}

	@Override
	public void onResume() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
			return;
		}

		super.onResume();
		MyHouseTrackUtils.reportListVisible(this,true);
	}

	@Override
	public void onStop() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
			return;
		}

		super.onStop();
		MyHouseTrackUtils.reportListVisible(this,false);
	}

	private void setupSystemBar() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("a.()V", new Object[]{this});
			return;
		}

		// The same intent color sets the status bar and the root background here, and the feed and
		// empty-view backgrounds in createFeedFragment.
		int color = IntentParamUtils.getColor(getIntent());
		SystemBarDecorator systemBarDecorator = new SystemBarDecorator(this);
		systemBarDecorator.enableImmersiveStatusBar(true);
		systemBarDecorator.enableFitsWindowsOnRoot(true);
		systemBarDecorator.setStatusBarColor(color, false);
		findViewById(R.id.ll_my_house_secondary_list_root).setBackgroundColor(color);
	}

	private void setupBackButton() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("b.()V", new Object[]{this});
			return;
		}

		int iconRes = IntentParamUtils.getBackIconRes(getIntent());
		ImageView img = (ImageView)findViewById(R.id.iv_my_house_secondary_list_back);
		img.setImageResource(iconRes);
		img.setOnClickListener(new View.OnClickListener() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this,v});
					return;
				}

				// The back icon goes through the activity's normal back handling.
				TPHMyHouseSecondaryListActivity.this.onBackPressed();
			}
		});
	}

	private void setupTitle() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("c.()V", new Object[]{this});
			return;
		}

		TextView tv = (TextView)findViewById(R.id.tv_my_house_secondary_list_title);
		tv.setText(IntentParamUtils.getTitle(getIntent()));
		tv.setTextColor(IntentParamUtils.getTitleColor(getIntent()));
	}

	private void loadSecondaryFragment() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("d.()V", new Object[]{this});
			return;
		}

		String liquidName = IntentParamUtils.getLiquidName(getIntent());
		String bizType = IntentParamUtils.getBizType(getIntent());
		// Both values are required. If, for example, the biz type is missing, the activity
		// finishes, even though the bar, back button and title were already set up in the earlier
		// onCreate steps.
		if(TextUtils.isEmpty(liquidName) || TextUtils.isEmpty(bizType)) {
			finish();
			return;
		}

		// A plain commit is used here; it runs during onCreate, before any state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_house_secondary_list_container, createFeedFragment(liquidName, bizType), "secondaryListFragment").commit();
	}

	private Fragment createFeedFragment(String liquidName, String bizType) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (Fragment) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Landroid/support/v4/app/Fragment;", new Object[]{this,liquidName,bizType});
		}

		// The extra params are added after liquidName, so an extra entry with the key "liquidName"
		// replaces the value put first.
		Map<String,String> extraParams = IntentParamUtils.getExtraParams(getIntent());
		final int color = IntentParamUtils.getColor(getIntent());
		HashMap<String,String> data = new HashMap<>();
		data.put("liquidName", liquidName);
		data.putAll(extraParams);

		LiquidFeedFragment fragment = new LiquidFeedFragment.Builder(liquidName, bizType)
			.setBackgroundColor(color)
			.setParams(data)
			.setNetStrategy(NetStrategy.NET_ONLY)
			.build();
		// Swaps in ErrorViewFactory's empty view, tinted with the intent color so that it matches
		// the list background; the host argument is not used.
		fragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration() {
			public transient static volatile IpChange $ipChange;

			@Override
			public View createEmptyView(@NonNull FeedsAdapter.Callback2 host) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (View) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/feeds/a$a;)Landroid/view/View;", new Object[]{this,host});
				}

				View view = ErrorViewFactory.createEmptyView(TPHMyHouseSecondaryListActivity.this);
				view.setBackgroundColor(color);
				return view;
			}
		});

		return fragment;
	}

	// routes patched super calls by method signature hash
	public static Object ipc$super(TPHMyHouseSecondaryListActivity activity, String name, Object... args) throws InstantReloadException {
		// Routes three signature hashes to the super$ helpers in the same way as
		// TPHMyHouseActivity; any other name throws InstantReloadException.
		int hashCode = name.hashCode();
		if (hashCode!=-1512649357) {
			if (hashCode!=-641568046) {
				if (hashCode!=188604040) {
					throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/tphome_myhouse/TPHMyHouseSecondaryListActivity"));
				}
				activity.super$onStop();
				return null;
			}
			activity.super$onCreate((Bundle) args[0]);
			return null;
		}
		activity.super$onResume();
		return null;
	}

	/**
	 * These helpers give the static ipc$super a way to run the superclass lifecycle methods.
	 */
	private void super$onStop() {
		super.onStop();
	}

	private void super$onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void super$onResume() {
		super.onResume();
	}
}

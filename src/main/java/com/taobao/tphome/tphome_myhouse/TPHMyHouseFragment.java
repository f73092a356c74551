/*
 * Builds the content of the my-house screen: a community title, a close button, an entrance child
 * fragment, and a tab strip with a ViewPager of feed pages. The fragment is its own view for
 * TPHMyHousePresenter, since getUi returns this. It also receives the presenter-facing callbacks
 * onMyHouseUpdate and updateFeeds, which fill in the title and the pager. onLazyInitView starts
 * the first loadMyHouse. A local broadcast receiver is registered in initView and unregistered in
 * onDestroyView; it turns decoration-change and home-info-change actions into
 * refreshDecorationInfo calls. Visibility changes and refresh requests are passed on to the
 * entrance fragment, which is found by its tag.
 */
package com.taobao.tphome.tphome_myhouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import app.support.AppContextHolder;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.HouseFeedsData;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseEntranceFragment;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseFeedFragment;
import com.taobao.tphome.tphome_myhouse.utils.HouseTitleUtils;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;
import com.taobao.tphome.tphome_myhouse.widget.TPHMyHouseHomeInfoPopupWindow;

import tb.TPHMyHouseFeedsView;
import tb.TPHMyHousePresenter;
import tb.TPHMyHouseView;

public class TPHMyHouseFragment extends BaseFragment<TPHMyHousePresenter, TPHMyHouseView> implements TPHMyHouseView, TPHMyHouseFeedsView {
	public transient static volatile IpChange $ipChange;

	/**
	 * These views are bound in initView and stay null until onCreateView has run.
	 */
	private TextView              tvCommunityTitle;
	private View                  vClose;
	private ExTabLayout           tabLayout;
	private ViewPager             viewPager;
	/**
	 * A new receiver is created each time the view is built; onDestroyView unregisters it only
	 * when it is non-null.
	 */
	public InnerDecoInfoUpdateReceiver decoInfoUpdateReceiver;

	@Override
	public TPHMyHousePresenter createPresenter() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (TPHMyHousePresenter) ipChange.ipc$dispatch("createPresenter.()Ltb/fyn;", new Object[]{this});
		}

		// Returns a fresh presenter on every call.
		return new TPHMyHousePresenter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this,inflater,container,savedInstanceState});
		}

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.tphome_fragment_my_house, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this,v});
			return;
		}

		tabLayout = (ExTabLayout) v.findViewById(R.id.tl_my_house_feeds);
		viewPager = (ViewPager) v.findViewById(R.id.vp_my_house_feeds);
		// Keeps up to three pages on each side of the current page alive, instead of the default
		// of one.
		viewPager.setOffscreenPageLimit(3);
		vClose = v.findViewById(R.id.iv_my_house_close);
		tvCommunityTitle = (TextView) v.findViewById(R.id.tv_my_house_community_title);

		vClose.setOnClickListener(new View.OnClickListener() {
			public transient static volatile IpChange $ipChange;

			@Override
			public void onClick(View v) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this,v});
					return;
				}

				// The close button only acts when the host is TPHMyHouseActivity; in any other
				// activity a click does nothing.
				if (getActivity() instanceof TPHMyHouseActivity) {
					getActivity().onBackPressed();
				}
			}
		});

		decoInfoUpdateReceiver = new InnerDecoInfoUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Both actions lead to the same refresh in InnerDecoInfoUpdateReceiver.
		intentFilter.addAction("action_decoration_info_changed");
		intentFilter.addAction("action_home_info_changed");
		// Registered through LocalBroadcastManager on the application context, so only in-process
		// broadcasts arrive. The matching unregister is in onDestroyView.
		LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(decoInfoUpdateReceiver, intentFilter);
		// Runs each time the view is created; replace puts a new entrance fragment in the
		// container under the tag that the dispatch methods look up.
		initMyHouse();
	}

	@Override
	public void onLazyInitView(@Nullable Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this,savedInstanceState});
			return;
		}

		super.onLazyInitView(savedInstanceState);
		// Loading waits for the library's lazy init, which fires on first visibility, and does not
		// run in onCreateView.
		getPresenter().loadMyHouse();
	}

	@Override
	public void onSupportVisible() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
			return;
		}

		super.onSupportVisible();
		// Passes the change to the entrance child. If the child is not added yet,
		// findFragmentByTag returns null and nothing is sent.
		dispatchFragmentVisible();
	}

	@Override
	public void onSupportInvisible() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
			return;
		}

		super.onSupportInvisible();
		dispatchFragmentInvisible();
	}

	@Override
	public void onDestroyView() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
			return;
		}

		// Unregistering here stops broadcasts from reaching this fragment after its view is gone.
		// It runs before super.onDestroyView.
		if(decoInfoUpdateReceiver!=null) {
			LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(decoInfoUpdateReceiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onMyHouseUpdate(final TPHMyHouse house) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onMyHouseUpdate.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;)V", new Object[]{this,house});
			return;
		}

		// A null house or one that fails isLegalHouse hides the title. A legal house shows the
		// formatted title text and makes the title open the info popup.
		if(house!=null&&house.isLegalHouse()) {
			tvCommunityTitle.setVisibility(View.VISIBLE);
			tvCommunityTitle.setText(HouseTitleUtils.formatTitle(house));
			// The listener captures the house passed into this call, and each update replaces it,
			// so the popup always shows the latest house. The popup is anchored to the title view.
			tvCommunityTitle.setOnClickListener(new View.OnClickListener() {
				public transient static volatile IpChange $ipChange;

				@Override
				public void onClick(View v) {
					IpChange ipChange = $ipChange;
					if (ipChange!=null&&ipChange instanceof IpChange) {
						ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this,v});
						return;
					}

					TPHMyHouseHomeInfoPopupWindow.create(v.getContext(), house).show(tvCommunityTitle);
					MyHouseTrackUtils.reportHomeInfoClick();
				}
			});
		} else {
			tvCommunityTitle.setVisibility(View.GONE);
		}
		getPresenter().loadMyHouse();
	}


	private void initMyHouse() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("initMyHouse.()V", new Object[]{this});
			return;
		}

		// commitAllowingStateLoss lets the transaction commit even after the state has been saved,
		// at the risk that the change is not kept in that state.
		getChildFragmentManager().beginTransaction().replace(R.id.fl_my_house_entrance_container, new TPHMyHouseEntranceFragment(), "TPHMyHouseEntranceFragment").commitAllowingStateLoss();
	}

	@Override
	public void updateFeeds(final HouseFeedsData data) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("updateFeeds.(Lcom/taobao/tphome/tphome_myhouse/data/a;)V", new Object[]{this,data});
			return;
		}

		// A new adapter is built on every call, so each update replaces the pager's pages. The
		// adapter has exactly one page; its fragment and title come from data, whatever the
		// position.
		FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			public transient static volatile IpChange $ipChange;

			@Override
			public Fragment getItem(int position) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (Fragment) ipChange.ipc$dispatch("getItem.(I)Landroid/support/v4/app/Fragment;", new Object[]{this,position});
				}

				return TPHMyHouseFeedFragment.newInstance(data.getCategoryId());
			}

			@Override
			public int getCount() {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return ((Number)ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
				}

				return 1;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this,position});
				}

				// Example: a category name of "A" gives the tab title "A案例".
				return data.getCategoryName() + "案例";
			}
		};
		viewPager.setAdapter(fragmentStatePagerAdapter);
		// Must follow setAdapter so that the tabs are built from the adapter's page titles.
		tabLayout.setupWithViewPager(viewPager);
	}

	public void onUserDecorationInfoUpdate() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onUserDecorationInfoUpdate.()V", new Object[]{this});
			return;
		}

		// Called from InnerDecoInfoUpdateReceiver when either registered action arrives.
		getPresenter().refreshDecorationInfo();
	}

	public void requestRefreshMyHouse() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("requestRefreshMyHouse.()V", new Object[]{this});
			return;
		}

		// Uses the tag from initMyHouse; nothing happens if the child is missing or is of another
		// type.
		Fragment fragment = getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
		if (fragment instanceof TPHMyHouseEntranceFragment) {
			((TPHMyHouseEntranceFragment) fragment).requestRefreshMyHouse();
		}
	}

	private void dispatchFragmentVisible() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("dispatchFragmentVisible.()V", new Object[]{this});
			return;
		}

		Fragment fragment = getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
		if (fragment instanceof TPHMyHouseEntranceFragment) {
			((TPHMyHouseEntranceFragment) fragment).onParentSupportVisible();
		}
	}

	private void dispatchFragmentInvisible() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("dispatchFragmentInvisible.()V", new Object[]{this});
			return;
		}

		Fragment fragment = getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
		if (fragment instanceof TPHMyHouseEntranceFragment) {
			((TPHMyHouseEntranceFragment) fragment).onParentSupportInvisible();
		}
	}

	// routes patched super calls by method signature hash
	public static Object ipc$super(TPHMyHouseFragment fragment, String name, Object... args) throws InstantReloadException {
		// Switches on name.hashCode() to reach one of four super$ helpers; only onLazyInitView
		// reads args[0]. Any other name throws InstantReloadException.
		switch (name.hashCode()) {
			case -1542694236:
				fragment.super$onSupportInvisible();
				return null;
			case -252457723:
				fragment.super$onLazyInitView((Bundle) args[0]);
				return null;
			case 462397159:
				fragment.super$onDestroyView();
				return null;
			case 1950489833:
				fragment.super$onSupportVisible();
				return null;
			default:
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/tphome_myhouse/TPHMyHouseFragment"));
		}
	}

	/**
	 * A non-static inner class, so onReceive can call the outer fragment's
	 * onUserDecorationInfoUpdate. Its private constructor means only this fragment creates it.
	 */
	public class InnerDecoInfoUpdateReceiver extends BroadcastReceiver {
		public transient static volatile IpChange $ipChange;

		private InnerDecoInfoUpdateReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			IpChange ipChange = $ipChange;
			if (ipChange!=null&&ipChange instanceof IpChange) {
				ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this,context,intent});
				return;
			}

			// Checks the action again, even though the intent filter already limits delivery to
			// these two actions.
			if(TextUtils.equals("action_decoration_info_changed", intent.getAction())
				|| TextUtils.equals("action_home_info_changed", intent.getAction())) {
				onUserDecorationInfoUpdate();
			}
		}

		public static Object ipc$super(InnerDecoInfoUpdateReceiver receiver, String name, Object... args) throws InstantReloadException {
			// This class has no super calls to route, so every name throws; the hashCode result on
			// this line is discarded.
			name.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/tphome_myhouse/TPHMyHouseFragment$InnerDecoInfoUpdateReceiver"));
		}
	}

	@Override
	public TPHMyHouseView getUi() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (TPHMyHouseView) ipChange.ipc$dispatch("getUi.()Ltb/fyi;", new Object[]{this});
		}

		// Returns the fragment itself, which implements TPHMyHouseView.
		return this;
	}

	private void super$onSupportInvisible() {
		super.onSupportInvisible();
	}

	private void super$onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
	}

	private void super$onDestroyView() {
		super.onDestroyView();
	}

	private void super$onSupportVisible() {
		super.onSupportVisible();
	}

}

/*
 * Shows the my-house screen as a full-screen activity. onCreate inflates the layout, moves the
 * main container below the status bar, loads TPHMyHouseFragment into that container and plays an
 * enter animation on the root view. A back press plays the exit animation in place of the default
 * back handling. onResume and onStop report the screen as visible or hidden to the tracking
 * helper. Each method first reads the static $ipChange; when it is set, the method hands the call
 * to it with its signature string and skips its own body.
 */
package com.taobao.tphome.tphome_myhouse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.m;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.anim.MyHouseAnimUtil;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;
import com.taobao.tphome.tphome_myhouse.utils.TPHDesignsInfoWVPlugin;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHMyHouseActivity extends SupportActivity {
	/**
	 * Static hook shared by all instances and by the anonymous classes' own copies; while it is
	 * null, every method runs its own body.
	 */
	public transient static volatile IpChange $ipChange;
	static {
		// registers the JS bridge plugin under its name
		m.a("TPHDesignsInfoWVPlugin", TPHDesignsInfoWVPlugin.class);
	}
	/**
	 * Set in onCreate; both the enter and exit animations act on this view.
	 */
	public View          rootView;
	public View          mainContainer;
	/**
	 * Built when the field is initialized, with the activity itself; it is first used from
	 * onCreate through setupStatusBarPadding.
	 */
	public SystemBarDecorator systemBarDecorator = new SystemBarDecorator(this);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this,savedInstanceState});
			return;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tphome_activity_my_house);
		rootView = findViewById(R.id.cl_my_house_root);
		mainContainer = findViewById(R.id.fl_my_house_main_container);

		// Needs mainContainer, so it must come after the findViewById calls above.
		setupStatusBarPadding();
		// The two false flags keep the root fragment off the back stack and load it without the
		// library's transition animation.
		loadRootFragment(R.id.fl_my_house_main_container, new TPHMyHouseFragment(), false, false);
		MyHouseAnimUtil.playEnter(this, rootView);
	}

	@Override
	public void onBackPressedSupport() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
			return;
		}

		// The superclass is not called, so leaving the screen depends on whatever
		// MyHouseAnimUtil.playExit does.
		MyHouseAnimUtil.playExit(this, rootView);
	}

	@Override
	public void onResume() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
			return;
		}

		super.onResume();
		// Visibility is reported true on resume and false on stop, so a pause that is not followed
		// by a stop is not reported as hidden.
		MyHouseTrackUtils.reportHomeVisible(this, true);
	}

	@Override
	public void onStop() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
			return;
		}

		super.onStop();
		MyHouseTrackUtils.reportHomeVisible(this, false);
	}

	private void setupStatusBarPadding() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("a.()V", new Object[]{this});
			return;
		}

		systemBarDecorator.enableImmersiveStatusBar();
		ViewGroup.LayoutParams lp = mainContainer.getLayoutParams();
		// Only MarginLayoutParams carry a top margin; with any other params type the container
		// keeps its position. The margin equals the status bar height, so content starts below the
		// immersive bar.
		if (lp instanceof ViewGroup.MarginLayoutParams){
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.topMargin = SystemBarDecorator.getStatusBarHeight(this);
		}
	}

	// routes patched super calls by method signature hash
	public static Object ipc$super(TPHMyHouseActivity activity, String name, Object... args) throws InstantReloadException {
		// Compares name.hashCode() against three fixed values and calls the matching super$
		// helper, passing args[0] as the Bundle only for onCreate. Any other name throws
		// InstantReloadException.
		int hashCode = name.hashCode();
		if (hashCode!=-1512649357) {
			if (hashCode!=-641568046) {
				if (hashCode!=188604040) {
					throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/tphome_myhouse/TPHMyHouseActivity"));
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
	 * These helpers give the static ipc$super a way to run the superclass lifecycle methods,
	 * because a static method cannot call super.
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

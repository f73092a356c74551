/*
 * Shows the loading layout for a scan check and records a tracking event each time its view is
 * created. hide takes it off screen without removing the fragment.
 */
package com.taobao.taobao.scancode.antifake.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taobao.R;

import app.support.ScanTracker;

public class BlueStarProgressBarFragment extends Fragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			ScanTracker.getInstance().track("BlueStar_UI_flowerFragment_Loading");
			View view = inflater.inflate(R.layout.scancode_antifake_view_check,container, false);
			return view;
		}

    //隐藏该界面
    public void hide() {
		// commitAllowingStateLoss lets hiding happen even after the activity has saved its state.
		getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
		}
}

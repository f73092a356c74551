/*
 * Builds a small product card from a BarcodeProductInfoDTO passed in the fragment arguments,
 * showing the offline and online prices, a line comparing them, a picture and the product keyword.
 * newInstance stores the product in the Bundle and onCreateView reads it back, so instances must
 * come from newInstance. Taps on the root view reach onClick, which passes them to the listener
 * given to setOnClickListener, if one is set.
 */
package com.taobao.taobao.scancode.barcode.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.b;
import com.taobao.taobao.scancode.barcode.object.BarcodeProductInfoDTO;

import app.support.ScanTracker;

public class OldProductDialogFragment extends Fragment implements
		View.OnClickListener {
	
	/**
	 * Outside listener that receives taps on the whole card; while it is null, taps are ignored.
	 */
	private View.OnClickListener onClickListener;
	
	public void setOnClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
	}
	
	/**
	 * Returns null when product is null, so callers must check the result before showing it.
	 */
	public static OldProductDialogFragment newInstance(BarcodeProductInfoDTO product){
		if(product == null)
			return null;
		OldProductDialogFragment fragment = new OldProductDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("product", product);
		fragment.setArguments(bundle);
		return fragment;
	}
	public static final String TAG = "ProductDialogFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mProductInfo  = (BarcodeProductInfoDTO)getArguments().getSerializable("product");
		
		// Prices come with a trailing unit character that is cut off before parsing
		float offline = 0;
		// A null, empty or non-numeric price throws inside the try and leaves the value at 0; for
		// example "19.9x" parses to 19.9f.
		try {
			offline = Float.valueOf(mProductInfo.getOffline().substring(0, mProductInfo.getOffline().length() - 1));
		} catch (Exception e) {}
		
		float online  = 0;
		try {
			online = Float.valueOf(mProductInfo.getOnline().substring(0, mProductInfo.getOnline().length() - 1));
		} catch (Exception e) {}
		
		View view = inflater.inflate(R.layout.old_product_dialog, container, false);
		
		View layout_offline = view.findViewById(R.id.h5ViewOfflinePriceLayout);
		// A price of 0 or below, including a failed parse, hides the offline row.
		if (offline > 0) {
			TextView mFragmentViewOfflinePrice = (TextView) view.findViewById(R.id.h5ViewOfflinePrice);
			mFragmentViewOfflinePrice.setText(new StringBuilder().append("\uFFE5").append(offline));
			layout_offline.setVisibility(View.VISIBLE);
		} else {
			layout_offline.setVisibility(View.GONE);
		}
		
		TextView mViewFragmentDialogPrerational = (TextView) view.findViewById(R.id.h5ViewPrice);
		// The comparison line needs both prices. A cheaper online price shows the saving, as whole
		// units above 10 (offline 120, online 99 gives "21") and with two decimals otherwise (15
		// and 9.5 give "5.50"). An online price at least twice the offline one (10 and 25) shows a
		// warning string. Anything in between, such as 10 and 12, hides the line.
		if ( online > 0 && offline > 0) {
			mViewFragmentDialogPrerational.setVisibility(View.VISIBLE);
			if(online < offline) {
				String str = "";
				float dif = offline - online;
				if(dif > 10)
					str =  String.format("%.0f", dif);
				else
					str = String.format("%.2f", dif);
				mViewFragmentDialogPrerational.setText(String.format(getResources().getString(R.string.order_online_save_offline), str));
			} else if(online >= offline*2){
				mViewFragmentDialogPrerational.setText(R.string.order_online_not_more_double);
			}else {
				mViewFragmentDialogPrerational.setVisibility(View.GONE);
			}
		} else {
			mViewFragmentDialogPrerational.setVisibility(View.GONE);
		}
		
		TextView mFragmentViewOnlinePrice = (TextView) view.findViewById(R.id.h5ViewPriceOnline);
		// Only an online price of exactly 0 hides the online row.
		if (online == 0){
			View layout_online = view.findViewById(R.id.h5ViewOnlinePriceLayout);
			layout_online.setVisibility(View.GONE);
		} else {
			mFragmentViewOnlinePrice.setText(new StringBuilder().append("\uFFE5").append(online));
		}
		
		ImageView mFragmentViewProduct = (ImageView) view.findViewById(R.id.h5FragmentViewProduct);
		String url = mProductInfo.getPic();
		if(url == null) {
			mFragmentViewProduct.setImageResource(R.drawable.pic_product_default_icon);
		} else {
			// Swaps the 60x60 size suffix for 170x170 before handing the URL on; a URL without
			// that suffix passes through unchanged.
			url = url.replace("_60x60.jpg", "_170x170.jpg");
			b.h().a(url).into(mFragmentViewProduct);
		}
		
		TextView mFragmentViewOldTitle = (TextView) view.findViewById(R.id.h5FragmentViewOldTitle);
		// String.valueOf turns a null keyword into the text "null" rather than throwing.
		mFragmentViewOldTitle.setText(String.valueOf(mProductInfo.getKeyword()));
		
		// Logged each time the view is built, so recreating the view records the page again.
		ScanTracker.getInstance().trackPage("old_product_dialog_ui");
		
		return view;
	}
	
	private BarcodeProductInfoDTO mProductInfo;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registering this fragment on the root view is what routes taps to onClick.
		if(view != null)
			view.setOnClickListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if(onClickListener != null)
			onClickListener.onClick(v);
	}
}

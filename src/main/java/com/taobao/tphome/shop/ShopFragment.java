/*
 * Shows a shop page as a pull-to-refresh feed under a toolbar that fades in as the feed scrolls.
 * onCreateView inflates the layout, copies the fragment's string arguments into request
 * parameters, then builds the refresh layout, toolbar and feed in that order. Each render ends the
 * refresh, resets the scroll total, makes the toolbar transparent and sets the title from the
 * first cell. Scrolling then drives the toolbar's opacity through changeBanner. Visibility changes
 * are reported for page tracking.
 */
package com.taobao.tphome.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

public class ShopFragment extends SupportFragment {

	public ShopFragment() {

	}

	// 组合液态流控件
	private FeedsController mLiquidFeedView;

	//当前液态流滚动位置
	int mScrollDy = 0;

	private View rootView;

	//设置标题
	private TextView mTitleView;
	// toolbar栏
	private ImageView mBackIcon;
	// toolbar栏帧化内容
	private LinearLayout mToolbarContainer, mToolbarContentContainer;

	/**
	 * Parameters sent with feed requests, filled from the arguments in initData and given
	 * liquidName in initFeeds.
	 */
	private HashMap<String, String> requestParams = new HashMap<>();

	private NestedRefreshLayout refreshLayout;

	private FrameLayout mContainer;

	//状态栏高度
	private int statsBarHeight;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.tphome_shop_layout, null);
		initData();
		initView();
		return rootView;
	}

	/**
	 * Copies only arguments whose key and string value are both non-empty; a value that is not a
	 * String reads as null from getString and is skipped too. With no arguments the map stays
	 * empty.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		for (String keyName : bundle.keySet()) {
			if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(bundle.getString(keyName))) {
				continue;
			}
			String value = bundle.getString(keyName);
			requestParams.put(keyName, value);
		}
	}

	/**
	 * Order matters: initRefreshLayout sets mContainer, which the toolbar is added to, and
	 * refreshLayout, which initFeeds uses as the feed's parent container.
	 */
	private void initView() {
		initRefreshLayout(getContext());
		mToolbarContainer = initToolbar(getContext());
		mContainer.addView(mToolbarContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initFeeds();

	}

	private void initFeeds() {
		FeedsController.Builder builder = new FeedsController.Builder("shop_page", "2020091100");
		builder.setNetStrategy(NetStrategy.CACHE_NET);
		builder.setParentContainer(refreshLayout);
		builder.setAutoLoadMore(true);
		// Put after the argument copy, so it overrides an argument of the same name.
		requestParams.put("liquidName", "shop_page");
		builder.setRequestParams(requestParams);
		mLiquidFeedView = builder.build();
		//构造首次请求
		builder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
			@Override
			public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> hashMap) {
				return super.prepareFirstPageParams(hashMap);
			}
		});
		mLiquidFeedView.setRenderListener(new FeedsController.RenderListener() {
			@Override
			public void onRender(JSONArray jsonArray, boolean isFall) {
				if (refreshLayout != null) {
					refreshLayout.finishRefresh();
				}
				// New content starts at the top, so the running scroll total and toolbar opacity
				// restart from zero.
				mScrollDy = 0;
				mLiquidFeedView.renderCells(jsonArray);
				mLiquidFeedView.loadMoreHideFooter();
				changeBanner(0);
				setTitle(jsonArray);
			}
		});
		mLiquidFeedView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() { //液态流的滚动监听
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Accumulates deltas rather than reading an absolute offset; scrolling up gives
				// negative dy, so the total can drop below zero until the idle check clamps it.
				mScrollDy += dy;
				String msg = "dy:" + dy + ", total dy:" + mScrollDy + ", progress:" + (((float) mScrollDy) / HEADER_HEIGHT);

				// Updates only while inside the header; past HEADER_HEIGHT the last value below it
				// stays until idle. On a 3x screen HEADER_HEIGHT is 840 px, so a total of 420
				// gives progress 0.5.
				if (mScrollDy < HEADER_HEIGHT) {
					changeBanner(mScrollDy / (float) HEADER_HEIGHT);
				}

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (mScrollDy < 0) {
						mScrollDy = 0;
					}
					// On idle the full ratio is applied even past 1; changeBanner caps the colour
					// alpha at 255.
					changeBanner(mScrollDy / (float) HEADER_HEIGHT);
				}
			}
		});
	}

	/**
	 * Scroll distance, 280 dp in pixels, over which the toolbar goes from transparent to opaque.
	 */
	static final int HEADER_HEIGHT = DisplayUtils2.dpToPx(280.0F);

	/**
	 * Shows a title only when the first cell's identify is section_header and its first item has a
	 * non-empty title; otherwise the title view is left unchanged.
	 */
	private void setTitle(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.size() == 0) {
			return;
		}
		JSONObject cell = jsonArray.getJSONObject(0);
		if (cell != null) {
			if ("section_header".equals(cell.getString("identify"))) {
				JSONArray itemsArray = cell.getJSONArray("items");
				if (itemsArray == null || itemsArray.size() == 0) {
					return;
				}
				JSONObject object = itemsArray.getJSONObject(0);
				if (object != null && !TextUtils.isEmpty(object.getString("title"))) {
					mTitleView.setText(object.getString("title"));
					mTitleView.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	private void initRefreshLayout(Context context) {

		mContainer = (FrameLayout) rootView.findViewById(R.id.container);

		// 头部刷新样式
		refreshLayout = (NestedRefreshLayout) rootView.findViewById(R.id.refresh_layout);
		refreshLayout.setRefreshView(new HPRefreshHeader(context));
		// 刷新监听器
		refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
			@Override
			public boolean onPullRefresh() {
				Log.e(TAG, "onRefresh:");
				// The refresh indicator is ended by the render listener once the first page is
				// rendered.
				refresh();
				return false;
			}
		});
	}

	@SuppressLint("NewApi")
	private LinearLayout initToolbar(Context context) {
		statsBarHeight = DisplayUtils2.getStatusBarHeight(getActivity());
		// A reported status bar height of 0 falls back to 24 dp.
		if (statsBarHeight == 0) {
			statsBarHeight = DisplayUtils2.dpToPx(24.0F);
		}

		int paddingHeight = DisplayUtils2.dpToPx(16.0F);

		// 标题栏背景
		LinearLayout toolbar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tphome_shop_title_layout, null);
		toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));

		toolbar.setPadding(0, 0, 0, paddingHeight);

		mTitleView = (TextView) toolbar.findViewById(R.id.tv_title);
		mToolbarContentContainer = (LinearLayout) toolbar.findViewById(R.id.li_back_container);
		// The title and back container start fully transparent and appear only as changeBanner
		// raises their alpha.
		mToolbarContentContainer.setAlpha(0);


		mBackIcon = (ImageView) toolbar.findViewById(R.id.iv_back);
		mBackIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		return toolbar;
	}

	/**
	 * Maps scroll progress to toolbar opacity: values under 0.02 snap to 0, then the background
	 * turns white and the back icon dark grey with alpha 255 times progress, clamped to 0..255.
	 * For progress 0.5 that is 127. The content container gets the raw float, not the clamped int.
	 */
	final void changeBanner(float alpha) {
		if (alpha < 0.02) {
			alpha = 0f;
		}
		int intAlpha = (int) (255 * alpha);
		intAlpha = Math.min(intAlpha, 255);
		intAlpha = Math.max(intAlpha, 0);
		String msg = "alpha:" + intAlpha;
		int titleColor = Color.argb(intAlpha, 17, 17, 17);
		int bgColor = Color.argb(intAlpha, 255, 255, 255);


		mToolbarContainer.setBackgroundColor(bgColor);
		mBackIcon.setColorFilter(titleColor);
		mToolbarContentContainer.setAlpha(alpha);
	}

	private void refresh() {
		// Re-requests the first page; its render fires the render listener, which stops the
		// refresh.
		mLiquidFeedView.requestFirstPage();
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
		// Reports the page leaving view, paired with the visible event in onSupportVisible.
		EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, false, SPMB);
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		//上报PV
		EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, true, SPMB);
	}

	public static final String TAG = "ShopFragment";

	public static final String UT_PAGE_NAME = "Page_TPSHOP";

	public static final String SPMB = "27823179";
}

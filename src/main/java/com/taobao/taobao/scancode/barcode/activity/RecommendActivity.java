/*
 * Shows a list of recommended goods for one barcode, read from the "barcode" query parameter of
 * the intent's data URI. onCreate builds the views, reads the barcode, then sends an asynchronous
 * RemoteBusiness request. Its listener either fills the list through RecommendAdapter or shows a
 * no-data view. The adapter reads the activity's mItems field directly, so mItems must be set
 * before bindData creates the adapter. A touch listener records where each gesture starts and
 * ends, and onScroll uses that direction to hide or show the transparent layout. Tapping a row
 * opens the result page for that row's barcode.
 */
package com.taobao.taobao.scancode.barcode.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendGoodsItem;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendQueryRequest;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendQueryResponse;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendQueryResponseData;
import com.taobao.taobao.scancode.barcode.util.BarcodeUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.ScanTracker;

public class RecommendActivity extends CustomBaseActivity  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	private String mBarcode;
	private FrameLayout mNoDataFL;
	/**
	 * Shared with RecommendAdapter, which keeps this same list as its data, so clearing it in
	 * onDestroy also empties the adapter's data.
	 */
	private List<RecommendGoodsItem> mItems;

	private View mListViewHeader;
	private View mListViewFooter;
	private View mCloseBT;
	private ListView mListView;
	private View mProgress;

    private RecommendAdapter mAdapter;
    private View mTransparentLayout;   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initUI();
		// parseBundle must run before getRecommendList and the tracking call, because both read
		// mBarcode.
		parseBundle();
		
		// Enters with a slide-up animation; the close button leaves with the matching bottom_down
		// animation.
		overridePendingTransition(R.anim.bottom_up, 0);
		getRecommendList();
		
		ScanTracker.getInstance().trackPageWithArgs("Recommend_UI", "barcode", mBarcode);
	}

	private void parseBundle() {
		// Without intent data the barcode stays null, and the request is still sent with it.
		if (getIntent() == null || getIntent().getData() == null) return;
        mBarcode = getIntent().getData().getQueryParameter("barcode");
	}

	private void initUI() {
		if (this.getSupportActionBar() != null)
			this.getSupportActionBar().hide();
		setContentView(R.layout.barcode_similar_activity);

		mListViewHeader = this.findViewById(R.id.llListHeader);
		mListViewFooter = this.findViewById(R.id.llListFooter);

		mTransparentLayout = (LinearLayout) this.findViewById(R.id.ll_transparent);
		mNoDataFL = (FrameLayout) this.findViewById(R.id.nodata_layout);
		mProgress = this.findViewById(R.id.layout_progress);

		mListView = (ListView) this.findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		mListView.setOnTouchListener(new ListTouchListener());

		mCloseBT = this.findViewById(R.id.tv_close);
		mCloseBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.bottom_down);
			}
		});
	}

	/**
	 * Null or empty items show the no-data view; otherwise a new adapter is attached and the
	 * header is shown. The adapter reads mItems rather than items, so callers pass mItems.
	 */
	private void bindData(List<RecommendGoodsItem> items) {
		if (items == null || items.size() <= 0) {
			mProgress.setVisibility(View.GONE);
			createNoDataView();
		} else {
			mAdapter = new RecommendAdapter(getActivity());
			if (mListView != null) 
				mListView.setAdapter(mAdapter);
			if (mListViewHeader != null)
				mListViewHeader.setVisibility(View.VISIBLE);

		}
	}

	private void createNoDataView(){
		if (mListView == null || mListViewHeader == null) return;
		// Each call inflates and adds another copy of the no-data layout to the frame.
		mNoDataFL.setVisibility(View.VISIBLE);
		mNoDataFL.setBackgroundColor(getResources().getColor(R.color.white));
		mListViewHeader.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mListViewFooter.setVisibility(View.GONE);
		
		View view = LayoutInflater.from(this).inflate(R.layout.barcode_similar_activity_no_data, null);
		mNoDataFL.addView(view);
	}

	@Override
	protected void onLoaded() {
		super.onLoaded();
		// The success and error callbacks below hide this progress view again.
		mProgress.setVisibility(View.VISIBLE);
	}

	private class getRecommendListListener implements IRemoteBaseListener{

		@Override
		public void onError(int requestType, mtopsdk.mtop.domain.MtopResponse response, Object apiContext) {
			// The error and system-error paths only show a fixed toast and hide the progress view;
			// they do not show the no-data view.
			Toast.makeText(getApplicationContext(), "服务器在偷懒，请稍后再试。", Toast.LENGTH_LONG).show();
            mProgress.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
			mProgress.setVisibility(View.GONE);
			// A missing response body or missing data is treated like an empty result and shows
			// the no-data view.
			if (baseOutDo == null) {
				bindData(null);
				return;
			}
			// The cast matches the response class passed to startRequest in getRecommendList.
			RecommendQueryResponseData data = ((RecommendQueryResponse) baseOutDo).getData();
			if(data == null) {
				bindData(null);
				return;
			}
            mItems = data.getList();			
			bindData(mItems);
		}

		@Override
		public void onSystemError(int arg0, mtopsdk.mtop.domain.MtopResponse arg1, Object arg2) {
			Toast.makeText(getApplicationContext(), "服务器在偷懒，请稍后再试。", Toast.LENGTH_LONG).show();
			mProgress.setVisibility(View.GONE);
		}
		
	}

	private void getRecommendList() {
		RecommendQueryRequest request = new RecommendQueryRequest();
		request.barcode = mBarcode;
		// The TTID from TaoHelper goes with the request, and the result arrives later through
		// getRecommendListListener.
		RemoteBusiness remoteBusiness = RemoteBusiness.build(getApplicationContext(), request, TaoHelper.getTTID());
		remoteBusiness.registeListener(new getRecommendListListener()).startRequest(RecommendQueryResponse.class);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// The position is used directly as an index into the adapter's list, and the row's barcode
		// is passed on with the fixed arguments 1 and false.
		RecommendGoodsItem item = (RecommendGoodsItem) mAdapter.getItem(position);
		
		BarcodeUtils.openBarcodeResult(getApplicationContext(), item.barcode, 1, false);
	}
	

	@Override
	protected void onDestroy() {
		
		if(mListView != null) {
			// Detaches the adapter before the references are dropped; the item list is cleared
			// only when it is non-empty.
			mListView.setAdapter(null);
			mListView = null;
		}		
		if(mItems != null && mItems.size() > 0) {
			mItems.clear();
			mItems = null;
		}
		if(mAdapter != null ) {
			mAdapter = null;
		}
		if(mListViewHeader != null) {
			mListViewHeader = null;
		}
		
		super.onDestroy();
	}

	//区分上拉与下拉
	private float mY1; //触点落下
	/**
	 * Both values last from the most recent finished gesture, so onScroll judges direction by the
	 * latest down and up positions.
	 */
	private float mY2; //触点升起
    class ListTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			switch(view.getId()) {
			case R.id.list_view:
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mY1 = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						mY2 = event.getY();
						break;
				}
				// Passing the event to the list's own onTouchEvent and returning its result keeps
				// normal scrolling working while the Y positions are recorded.
				return mListView.onTouchEvent(event);
			case R.id.tv_close:
				finish();
				overridePendingTransition(0, R.anim.bottom_down);
				break;
			}
			return false;
		}
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	int firstVisibleItem2 = view.getFirstVisiblePosition();
    	int lastVisibleItem2 = view.getLastVisiblePosition();
    	// Hide the transparent header when swiping up at the end of the list, show it again when swiping down at the top
    	if((mY2-mY1) < 0 && lastVisibleItem2 ==  mItems.size()-1) {
    		mTransparentLayout.setVisibility(View.GONE);
    		return;
    	}
    	// A positive difference, such as down at 300 and up at 800, with the first row visible
    	// shows the layout again.
    	if((mY2-mY1) > 0 && firstVisibleItem2 == 0) {
    		mTransparentLayout.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int arg1) {
    	
    }

	class RecommendAdapter extends BaseAdapter{
		private List<RecommendGoodsItem> mData = new ArrayList<>();
		private LayoutInflater mInflater;
		
		public RecommendAdapter(Context context) {
			// The empty ArrayList from the field initializer is replaced by the activity's mItems
			// reference, so the adapter reads the same list the listener filled.
			mData = RecommendActivity.this.mItems;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public RecommendGoodsItem getItem(int position) {
			return mData.get(position);
		}
 
		@Override
		public long getItemId(int position) {
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.barcode_similar_item, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecommendGoodsItem item = getItem(position);


            // An empty title is set to "" explicitly so that a recycled row does not keep the
            // previous item's title.
            if (TextUtils.isEmpty(item.title)) {
                holder.title.setText("");
            } else {
                holder.title.setText(item.title);
            }

            if (TextUtils.isEmpty(item.pic)) {
        		holder.thumbnail.setImageResource(R.drawable.pic_no_product);
            }

            String str = null;
            // Min "10" and max "20" give "￥10 ~ ￥20"; only max "20" gives "￥20"; only min "10"
            // gives "￥10"; both empty leave null, and the price is hidden.
            if (TextUtils.isEmpty(item.priceMin) && TextUtils.isEmpty(item.priceMax)) {
                str = null;
            }else if (TextUtils.isEmpty(item.priceMin) && !TextUtils.isEmpty(item.priceMax)) {
                str = "￥" + item.priceMax;
            } else if (TextUtils.isEmpty(item.priceMax) && !TextUtils.isEmpty(item.priceMin)) {
                str = "￥" + item.priceMin;
            } else {
                str = "￥" + item.priceMin + " ~ ￥" + item.priceMax;
            }
            if (TextUtils.isEmpty(str)) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(str);
                holder.price.setTextColor(getResources().getColor(R.color.barcode_default_color));
            }
            // A null or zero score hides the bar with INVISIBLE, which keeps its space in the row;
            // other scores are converted by BarcodeUtils.toRating.
            if (item.score == null || item.score.intValue() == 0) {
			    holder.ratingBar.setVisibility(View.INVISIBLE);
            } else {
	        	float score = BarcodeUtils.toRating(item.score);
	        	holder.ratingBar.setVisibility(View.VISIBLE);
	        	holder.ratingBar.setRating(score);
            }
			return convertView;
		}
	}

    /**
     * Holds the four child views of one row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView price;
        RatingBar ratingBar; //评分布条
    }
}

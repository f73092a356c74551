/*
 * Drives a multi-level area picker. Each level is a ListView shown as a page of a SkuViewPager,
 * paired with a title tab that sits in a horizontal strip. init fills the level held in
 * mCurrentLevel. Before filling, processView creates that level's list and tab if needed, rebuilds
 * or refreshes the pager, and setCurrentData points mListView at the level's list. Clicking a row
 * either reports a leaf choice to the listener, together with the joined tab texts, or asks the
 * presenter to load the next level. isMulClick blocks further clicks until init or setMulClick
 * clears it.
 */
package com.taobao.tao.sku.presenter.area.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.Color;
import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.widget.viewpager.SkuPagerAdapter;
import com.taobao.tao.sku.widget.viewpager.SkuViewPager;

import java.util.ArrayList;
import java.util.List;

import tb.AreaPresenter;
import app.support.DeviceInfo2;
import tb.ErrorLogger;
import tb.MapEncoder;

public class AreaViewController  implements Handler.Callback, AdapterView.OnItemClickListener {

    /**
     * 48 dp converted to pixels and floored; a density of 3.0 gives 144 px.
     */
    public static int SECTION_HEIGHT = (int) Math.floor(DeviceInfo2.screen_density * 48.0F);
    /**
     * 3 dp height of the tab's underline bar; a density of 2.0 gives 6 px.
     */
    public static int SECTION_BOTTOM_HEIGHT = (int) Math.floor(DeviceInfo2.screen_density * 3.0F);
    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     */
    public static int highlightedColor = 0;

	public interface OnAreaSelectedListener {
		public void onAreaSelected(String preName,String areaName,String areaId);
	}
	private LinearLayout mTextViews;
	private View mLine;
	private SkuViewPager mSkuViewPager;
	private SkuPagerAdapter mSkuAdapter;
	/**
	 * Indexed by level, parallel to mSectionViews; processView appends to both lists and
	 * backToIndex trims both.
	 */
	private List<ListView> mSectionLists = new ArrayList<ListView>();
	/**
	 * The list for the level currently shown; only setCurrentData assigns it, and
	 * setCurrentAreaData and onItemClick use it.
	 */
	private ListView mListView = null;
    private List<AreaListTitleView> mSectionViews = new ArrayList<AreaListTitleView>();
	private Context mContext;
	private int mCurrentLevel = 0;
	/**
	 * True while a click is being handled; onItemClick ignores rows until init or setMulClick
	 * resets it.
	 */
	private boolean isMulClick = false;
	/**
	 * Fallback highlight id, used when no item has been chosen or the chosen item has an empty
	 * query.
	 */
	private String normalAreaId = "";
    private String lastSelectedId = "";
    private ViewGroup mViewParent;
    /**
     * Item last clicked at the level above the current one; its text labels the parent tab and its
     * query is used as the highlight id.
     */
    private AreaNewItemVO mAreaNewItemVO;
    private AreaPresenter mAreaPresenter;

	public AreaViewController(ViewGroup viewParent,AreaPresenter presenter) {
	    mAreaPresenter = presenter;
	    normalAreaId = mAreaPresenter.getNormalAreaId();
	    mViewParent = viewParent;
		mContext = mViewParent.getContext();
		highlightedColor = MapEncoder.getHighlightedColor(mContext);
		mTextViews = (LinearLayout) mViewParent.findViewById(R.id.textViewsLayout);
		mLine = (View) mViewParent.findViewById(R.id.secondLine);
		mSkuViewPager = (SkuViewPager) mViewParent.findViewById(R.id.sectionLayout);
		mCurrentLevel = 0;
		// With level 0 and no pager adapter yet, this creates the first list and tab and a new
		// SkuPagerAdapter.
		processView(false);
		initEvent();
	}

	

	private void initEvent() {
		mSkuViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
			   // Passes true so a swipe only moves the highlight between tabs and keeps their
			   // texts.
			   setCurrentData(position, true);
			   
			}
		});
		
	}



	public void init(List<AreaNewItemVO> list,AreaNewItemVO item) {
		// The level may be at most one past the existing lists. A null or empty list is ignored
		// entirely, so isMulClick stays set.
		if (mCurrentLevel <= mSectionLists.size() && list != null && list.size() != 0) {
		    boolean backToIndex = false;
            // True when pages exist after the current level. For example, with 2 lists at level 0,
            // 1 > 0 is true; with 2 lists at level 1 it is false. The pager is then rebuilt rather
            // than refreshed.
            if(mSectionLists.size() - 1 > mCurrentLevel){
                backToIndex = true;
            }
            isMulClick = false;
            mAreaNewItemVO = item;
			processView(backToIndex);
			setCurrentAreaData(list);
		}
	}

	public void setIndex(int level){
	    mCurrentLevel = level;
	}   

	public void setLastSelectedId(String id){
	    lastSelectedId = id;
	}

	/**
	 * The current id is the chosen item's query, or normalAreaId when there is no item or its
	 * query is empty; lastSelectedId is passed either way.
	 */
	private void setCurrentAreaData(List<AreaNewItemVO> list){
		AreaAdapter adapter = new AreaAdapter(mContext, list);
        if (mAreaNewItemVO != null) {
            if (TextUtils.isEmpty(mAreaNewItemVO.query)) {
                adapter.setCurrentAreaId(normalAreaId);
                adapter.setLastSelectedAreaId(lastSelectedId);
            } else {
                adapter.setCurrentAreaId(mAreaNewItemVO.query);
                adapter.setLastSelectedAreaId(lastSelectedId);
            }
        }else{
            adapter.setCurrentAreaId(normalAreaId);
            adapter.setLastSelectedAreaId(lastSelectedId);
        } 
		// mListView was just pointed at this level by processView, so the new adapter lands on the
		// current page.
		mListView.setAdapter(adapter);	
	}

	private ListView createListView(int level) {
		ListView listView = new ListView(mContext);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		listView.setLayoutParams(params);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.area_list_selector_holo_light);
		listView.setTag(level);
		listView.setOnItemClickListener(this);
		listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.store_detail_info_divider)));
        listView.setDividerHeight(1);
		// Fully transparent background.
		listView.setBackgroundColor(Color.parseColor("#00000000"));

		return listView;
	}


	private AreaListTitleView createSectionTextView(int level) {
		AreaListTitleView titleView = new AreaListTitleView(mContext);
		titleView.setTag(level);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = 0;
				try{
					// The tag holds the tab's level; if parsing fails, the error is logged and
					// level 0 is used.
					index = Integer.parseInt(v.getTag().toString());
				}catch(Throwable e){
					ErrorLogger.log(e);
				}
				// Updates the tabs before moving the pager; if the page changes, onPageSelected
				// calls setCurrentData again with the same index.
				setCurrentData(index,true);
				mSkuViewPager.setCurrentItem(index, true);
			}
		});

		return titleView;
	}

	

	/**
	 * 当选择完成后,返回上一步操作
	 */
	public void backToIndex(int index) {
		// Trims both lists so that index becomes the last level, removing from the end to keep
		// earlier indices valid. For example, with 4 lists and index 1: size 3, removeSize 2, so
		// positions 3 and 2 are removed.
		int size = mSectionLists.size() - 1;
		int removeSize = size - index;
		if (removeSize > 0) {
			for (int i = 0; i < removeSize; i++) {
				mSectionLists.remove(size - i);
			}
		}
		size = mSectionViews.size() - 1;
		removeSize = size - index;
		if (removeSize > 0) {
			for (int i = 0; i < removeSize; i++) {
				mSectionViews.remove(size - i);
			}
		}

		// Rebuilds the pager from the trimmed lists and leaves the tabs in back mode.
		processView(true);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rejects positions beyond the current list's row count.
		if(mListView != null && mListView.getAdapter() != null 
		    && mListView.getAdapter().getCount() > position){
			if(!isMulClick){
			    // Set before the null check, so a null item still leaves clicks blocked.
			    isMulClick = !isMulClick;
				AreaAdapter adapter = (AreaAdapter) mListView.getAdapter();
				AreaNewItemVO vo = (AreaNewItemVO)adapter.getItem(position);
				if(vo == null){
					return;
				}
				String areaId = vo.query;
				String areaName = vo.text;
				// Redraws the current level at once with the clicked row highlighted.
				adapter.setCurrentAreaId(areaId);
				adapter.setLastSelectedAreaId(lastSelectedId);
				adapter.notifyDataSetChanged();
				int size = mSectionLists.size() - 1;
				// Clicking at a level that has deeper levels discards them. For example, with 3
				// lists, a click at level 0 calls backToIndex(0) and leaves one list.
				if(mCurrentLevel < size){
					backToIndex(mCurrentLevel);
				}
				// For a leaf, the text of every tab except the last is concatenated without
				// separators. For example, tabs [P, C, prompt] give "PC".
				if(vo.leaf){//是最后一级
				    StringBuffer preStringBuffer = new StringBuffer();
				    if(mSectionViews != null && mSectionViews.size() > 0){
				        size = mSectionViews.size() - 1;
				        for(int i = 0; i < size; i++){
				            AreaListTitleView view2 = mSectionViews.get(i);
				            if(view2!= null && view2.contentTV != null){
				                preStringBuffer.append(view2.contentTV.getText());
				            }
				        }
				    }
                    if(mAreaSellectedListener != null){
                        mAreaSellectedListener.onAreaSelected(preStringBuffer.toString(), areaName, areaId);
                    }
				    
				}else{
				    if(mAreaPresenter != null){
	                    // Asks the presenter for the children of the clicked item at the next
	                    // level.
	                    mAreaPresenter.loadSubArea(vo, mCurrentLevel + 1);
				    }
				}
                // Stored last, so the next init uses it for the parent tab's text and for the
                // highlight id.
                mAreaNewItemVO = vo;

			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages are never consumed.
		return false;
	}

	private void processView(boolean backToIndex) {
		int size = mSectionLists.size();
		// A new list and tab are made only when the level is exactly one past the last; otherwise
		// the existing ones are reused.
		if (size == mCurrentLevel) {
			ListView listView = createListView(mCurrentLevel);
			mSectionLists.add(listView);
            AreaListTitleView titleView = createSectionTextView(mCurrentLevel);
			mSectionViews.add(titleView);
		}
		// The pager adapter is recreated when going back, on first use, or at level 0; otherwise
		// the existing adapter receives the list of views and is refreshed.
		if (backToIndex || mSkuAdapter == null || mCurrentLevel<=0) {
			mSkuViewPager.removeAllViews();
			mSkuAdapter = new SkuPagerAdapter(mSectionLists);
			mSkuViewPager.setAdapter(mSkuAdapter);
			
		}else{
			mSkuAdapter.setViews(mSectionLists);
			mSkuAdapter.notifyDataSetChanged();
		}
		mSkuViewPager.setCurrentItem(mCurrentLevel, true);
		setCurrentData(mCurrentLevel,backToIndex);
	}

	/**
	 * 请选择的显示
	 */
	private void setCurrentData(int index,boolean backToIndex) {
		mCurrentLevel = index;
		// The index must be within mSectionLists, or get throws.
		mListView = mSectionLists.get(mCurrentLevel);
		setSelectedTextView(backToIndex);
	}

	//当点击了TabView,不是回退时,我需要标出当前展示的文字
	private void setSelectedTextView(boolean backToIndex) {
	    if(mSectionViews == null || mSectionViews.size() == 0){
	        return;
	    }
		// Clearing the strip and re-adding tabs in order keeps the tab positions equal to their
		// levels.
		mTextViews.removeAllViews();
		int size = mSectionViews.size();
		for (int i = 0; i < size; i++) {
		    // In forward mode, the current tab shows the fixed prompt text with the highlight and
		    // underline, the parent tab shows mAreaNewItemVO's text in black, and all other tabs
		    // are left as they are. Back mode changes only colors and underlines, keeping every
		    // tab's text.
		    if(!backToIndex){
    		    if(i == mCurrentLevel){
    		        AreaListTitleView view = mSectionViews.get(i);
    		        view.setTag(i);
    		        view.contentTV.setText("请选择");
    		        view.contentTV.setTextColor(highlightedColor);
    		        view.bottomTV.setVisibility(View.VISIBLE);
    		        mTextViews.addView(view, i);
    		    }else if(i == mCurrentLevel - 1){
    		        AreaListTitleView view = mSectionViews.get(i);
                    view.setTag(i);
                    view.contentTV.setTextColor(Color.parseColor("#000000"));
                    view.contentTV.setText(mAreaNewItemVO.text);
                    view.bottomTV.setVisibility(View.GONE);
                    mTextViews.addView(view, i);
    		    }else{
    		        mTextViews.addView(mSectionViews.get(i),i);
    		    }
		    }else{
		        if(i == mCurrentLevel){
		            AreaListTitleView view = mSectionViews.get(i);
                    view.contentTV.setTextColor(highlightedColor);
                    view.bottomTV.setVisibility(View.VISIBLE);
                    mTextViews.addView(view, i);
		        }else{
		            AreaListTitleView view = mSectionViews.get(i);
		            view.setTag(i);
		            view.contentTV.setTextColor(Color.parseColor("#000000"));
		            view.bottomTV.setVisibility(View.GONE);
                    mTextViews.addView(mSectionViews.get(i), i);
		        }
		    }
		}
	}

    class AreaListTitleView extends RelativeLayout {

        public TextView contentTV;
        public TextView bottomTV;

        public AreaListTitleView(Context context) {
            super(context);
            this.createView(context);
        }

        private void createView(Context context) {

        	contentTV = new TextView(context);
            // A fixed id lets the underline's alignment rules refer to this view.
            contentTV.setId(10212333);
            // Together with single-line mode, this caps each tab's width.
            contentTV.setMaxEms(5);
        	RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
        			LayoutParams.WRAP_CONTENT, SECTION_HEIGHT);
        	contentTV.setTextColor(Color.parseColor("#000000"));
        	contentParams.setMargins(DeviceInfo2.SIZE_12, 0, DeviceInfo2.SIZE_12, 0);
        	contentTV.setGravity(Gravity.CENTER_VERTICAL);
        	contentTV.setSingleLine();
        	contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.SIZE_16);
        	contentTV.setVisibility(View.VISIBLE);
        	contentTV.setBackgroundColor(Color.parseColor("#00000000"));

            bottomTV = new TextView(context);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, SECTION_BOTTOM_HEIGHT);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Aligning to both edges of the text makes the underline as wide as the text.
            bottomParams.addRule(RelativeLayout.ALIGN_RIGHT, contentTV.getId());
            bottomParams.addRule(RelativeLayout.ALIGN_LEFT, contentTV.getId());
            bottomTV.setBackgroundColor(highlightedColor);
            bottomTV.setVisibility(View.GONE);

        	this.addView(contentTV, contentParams);
            this.addView(bottomTV, bottomParams);

        }
    }
    
	
	private OnAreaSelectedListener mAreaSellectedListener;

	public boolean onPanelKeyDown() {
		// True whenever a level deeper than the first is current.
		if (mCurrentLevel > 0) {
			return true;
		} else
			return false;
	}
	
	
	public void setOnAreaSellectedListener(OnAreaSelectedListener mListener){
		mAreaSellectedListener = mListener;
	}

    public void destroy() {
        
        // Only the listener is released; the views and the presenter stay referenced.
        mAreaSellectedListener = null;
    }
    
    public void showTitle(){
        // The tab strip and its separator line are shown and hidden together.
        mTextViews.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
    }
    
    public void dismissTitle(){
        mTextViews.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }
	
    public void setMulClick(boolean isNeedMulClick){
        isMulClick = isNeedMulClick;
    }
}

/*
 * A back-to-top button that starts hidden and tracks several RecyclerViews, one per ViewPager
 * page. bindRecycleView registers a ScrollToTopScrollListener and a true (hidden) entry in
 * mapState, and that listener flips the entry as the list scrolls. bindViewPage and
 * setCurrentIndex choose which list a click scrolls, and a page change restores that list's stored
 * button state. Lists must be bound in page order, because page positions index recyclerViews
 * directly.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollToTopView extends RelativeLayout {
    private View rootView;

    private ScrollToTopCallback callback;
    /**
     * 当前滑动的recycleview
     */
    private RecyclerView currentRecycleView;
    
    /**
     * recycleview 和状态映射
     */
    Map<RecyclerView, Boolean> mapState = new HashMap<>();
    
    /**
     * Bound lists in bind order. ViewPager positions and setCurrentIndex indexes are used directly
     * as indexes into this list.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    
    public ScrollToTopView(Context context) {
        this(context, null);
    }
    
    public ScrollToTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ScrollToTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added, so it becomes a child of this
        // RelativeLayout.
        rootView = inflate(context, R.layout.activity_impressionslinkhome_top, null);
        addView(rootView);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Until a page is selected or setCurrentIndex runs, no list is current, and a
                  // click only fires the callback.
                  if (currentRecycleView != null) {
                      currentRecycleView.scrollToPosition(0);
                  }
                if (callback != null) {
                    callback.scrollToTop();
                }
            }
        });
    }
    
    public void setScrollToTopCallback(ScrollToTopCallback callback) {
        this.callback = callback;
    }
    
    /**
     * 增加viewpage的滑动监听
     * @param viewPager viewpage
     */
    public void bindViewPage(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Out-of-range positions, including every page after release, keep the previous
                // current list and visibility.
                if (position < 0 || position >= recyclerViews.size()) {
                    return;
                }
                currentRecycleView = recyclerViews.get(position);
                // Restores the state the new page last reached: false means that list was scrolled
                // past its first item, so the button shows.
                if (!mapState.get(currentRecycleView)) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置当前的index
     */
    public void setCurrentIndex(int index) {
        // Chooses the click target without changing visibility.
        if (index < 0 || index >= recyclerViews.size()) {
            return;
        }
        currentRecycleView = recyclerViews.get(index);
    }

    /**
     * 绑定recyclerview的监听
     *
     * @param recyclerView 绑定recyclerView
     */
    public void bindRecycleView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new ScrollToTopScrollListener(this));
        // Starts as true, treating a new list as being at its top with the button hidden. Binding
        // the same list twice adds a second listener and a duplicate entry in recyclerViews.
        mapState.put(recyclerView, true);
        recyclerViews.add(recyclerView);
    }
    
    
    /**
     * 资源释放
     */
    public void release() {
        // Only clears references. The scroll and page listeners stay attached, but with an empty
        // map and list they change nothing, and every index is ignored.
        callback = null;
        recyclerViews.clear();
        mapState.clear();
    }

    /**
     * Invoked on each click, after the current list, if any, has been scrolled to position 0.
     */
    public interface ScrollToTopCallback {
        /**
         * 滑动回调
         */
        void scrollToTop();
    }
}

/*
 * Shows recommended goods as a horizontal, swipeable card pager inside a FrameLayout and builds
 * that layout lazily on the first setItems or render call. The items list is shared by reference
 * with the pager adapter, so setItems refills it in place and notifies the adapter. Selecting a
 * page updates the "n of total" counter and asks the presenter to load details for that page and
 * its neighbours. The presenter reports results back through render as state strings, and render
 * maps them to page or collection-icon updates on the adapter. The close button, touches outside
 * the card and item taps each dispatch bubble events. Dismissal clears the inflated flag, so the
 * next call rebuilds the layout.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.MPRecommendItemPresenter;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MPRecommendItemView extends BaseReactView<MPRecommendItemState> implements MPRecommendItemViewPagerAdapter.OnItemCollectionOperateListener, MPRecommendItemViewPagerAdapter.OnPageItemClickListener {
    private WrapContentHeightViewPager viewPager;
    private TextView description;
    private TextView index;
    private String title;
    private String indexFormatStr;
    /**
     * Same list instance is handed to the adapter in inflate, so it must be mutated in place,
     * never reassigned, or the adapter would keep showing stale data.
     */
    private List<GoodsItem> items = new ArrayList<>();
    private MPRecommendItemViewPagerAdapter adapter;
    private ImageView closeBtn;
    private Bitmap background;
    /**
     * Guards inflate so the layout and adapter are built once per showing; dismiss and
     * onDismissNotify clear it to force a rebuild.
     */
    private boolean inflated;
    private FrameLayout container;
    private MPRecommendItemPresenter mpRecommendItemPresenter;
    private HashSet<Long> collectOperSet = new HashSet<>();
    private RelativeLayout relativeLayout;

    public MPRecommendItemView(MPRecommendItemPresenter mpRecommendItemPresenter) {
        this.mpRecommendItemPresenter = mpRecommendItemPresenter;
    }

    /**
     * inflate runs before notifyDataSetChanged because the adapter only exists after the first
     * inflate; a null list throws from addAll.
     */
    public void setItems(List<GoodsItem> items) {
        this.items.clear();
        this.items.addAll(items);
        inflate();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parent) {
        // inflate reads its context from this container, so createView must have run before
        // setItems or render.
        container = new FrameLayout(runtimeContext.getContext());
        return container;
    }

    private void inflate() {
        if (!inflated) {
            inflated = true;
            // Inflated with attachToRoot false and added at the end, after the container's old
            // children are removed, so a rebuild replaces the previous layout rather than stacking
            // on it.
            View view = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.mp_recommend_message_item_multi_item_layout,
                    container,
                    false);
            viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.mp_recommend_message_item_viewpager);
            description = (TextView) view.findViewById(R.id.mp_recommend_message_item_description);
            description.setText(title);
            index = (TextView) view.findViewById(R.id.mp_recommend_message_item_index);
            indexFormatStr = container.getContext().getResources().getString(R.string.mp_recommend_message_item_index_string);
            // Starts at the first page of items.size() pages; onPageSelected rewrites it with
            // position + 1.
            index.setText(String.format(indexFormatStr, 1, items.size()));
            relativeLayout = (RelativeLayout) view.findViewById(R.id.mp_recommend_message_item_background);
            closeBtn = (ImageView) view.findViewById(R.id.mp_recommend_message_item_close_iv);

            // Touches on the card background are forwarded to the pager so a swipe that starts
            // outside the pager bounds still pages.
            relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.onTouchEvent(event);
                }
            });

            // Keeps three pages on each side attached, so neighbouring cards stay laid out for the
            // scale/fade transform.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(DisplayUtil.dip2px(container.getContext(), 15f));
            viewPager.setPageTransformer(true, new MPRecommendItemViewPagerAdapter.MyPageTransform());
            adapter = new MPRecommendItemViewPagerAdapter(container.getContext(), items);
            viewPager.setAdapter(adapter);
            adapter.setOnPageItemClickListener(this);
            adapter.setOnItemCollectionOperateListener(this);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The adapter records the visible position so that collection toasts only
                    // appear for the card being shown.
                    adapter.onPageItemSelect(position);
                    index.setText(String.format(indexFormatStr, (position + 1), items.size()));

                    //加载当前页面后的一页及前一页面信息
                    if (position > 0) {
                        mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position - 1));
                    }
                    mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position));
                    if (position < items.size() - 1) {
                        mpRecommendItemPresenter.loadGoodsItemDetail(items.get(position + 1));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            final Rect rect = new Rect();
            // A press outside the card's hit rectangle dismisses and consumes the touch; presses
            // inside and every other action go to the pager.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        relativeLayout.getHitRect(rect);
                        rect.set(rect.left, rect.top, rect.right, rect.bottom);
                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            dismiss();
                            return true;
                        } else {
                            return viewPager.onTouchEvent(event);
                        }
                    } else {
                        return viewPager.onTouchEvent(event);
                    }
                }
            });

            container.removeAllViews();
            container.addView(view);
        }


    }

    @Override
    protected void render(View view, @NonNull MPRecommendItemState state) {
        // render can arrive before setItems, so it builds the layout first; the adapter is then
        // bound to a possibly empty items list.
        inflate();
        // State strings are first mapped to a case number; an unrecognised string leaves -1 and
        // falls to default, so nothing is updated.
        int pos = -1;
        switch (state.state){
            case "loadSuc":
                pos = 0;
                break;
            case "loadFail":
                pos = 1;
                break;
            case "addCollectionFail":
                pos = 2;
                break;
            case "addCollectionSuc":
                pos = 3;
                break;
            case "cancelCollectionFail":
                pos = 4;
                break;
            case "cancelCollectionSuc":
                pos = 5;
                break;
        }
        switch (pos) {
            case 0:
                // The page is located by items.indexOf, so the state's goodsItem must be equal to
                // an entry in this list.
                adapter.updatePage(items.indexOf(state.goodsItem), true);
                break;
            case 1:
                adapter.updatePage(items.indexOf(state.goodsItem), false);
                break;
            // The arguments are (position, expected collected state, success): cases 2 and 3
            // report an add, cases 4 and 5 a cancel.
            case 2:
                adapter.updateCollectionState(items.indexOf(state.goodsItem), true, false);
                break;
            case 3:
                adapter.updateCollectionState(items.indexOf(state.goodsItem), true, true);
                break;
            case 4:
                adapter.updateCollectionState(items.indexOf(state.goodsItem), false, false);
                break;
            case 5:
                adapter.updateCollectionState(items.indexOf(state.goodsItem), false, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageItemClick(GoodsItem item) {
        // The close event is dispatched before the click event, so listeners see the panel closing
        // first and then the chosen item.
        dismiss();
        BubbleEvent<GoodsItem> bubbleEvent = new BubbleEvent<>("MPMEventRecommendItemItemClick");
        bubbleEvent.data = new HashMap(1);
        bubbleEvent.data.put("MPMParamRecommendItemItemClickVO", item);
        dispatch(bubbleEvent);
    }

    @Override
    public void onCollectionOperate(GoodsItem item, boolean isAdd) {
        // isAdd is chosen by the adapter from the item's current collected flag: true when the
        // item is not yet collected.
        if (isAdd) {
            mpRecommendItemPresenter.addCollection(item);
        } else {
            mpRecommendItemPresenter.cancelCollection(item);
        }
    }

    /**
     * Resets only the flag, without dispatching a close event, so the next setItems or render
     * rebuilds the layout.
     */
    public void onDismissNotify() {
        inflated = false;
    }

    private void dismiss() {
        // Clearing the flag before dispatching means any later setItems or render re-inflates a
        // fresh layout into the container.
        inflated = false;
        BubbleEvent<GoodsItem> bubbleEvent = new BubbleEvent<>("MPMEventRecommendItemClose");
        dispatch(bubbleEvent);
    }
}

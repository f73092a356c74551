/*
 * Pager adapter that renders one card per GoodsItem from a list it shares with its owner view,
 * which refills it in place. Page views are cached by position in an LruCache and reused by
 * instantiateItem, and updatePage redraws a cached view once the presenter reports a result.
 * updatePageContent shows a loading or failed placeholder while an item is empty, and otherwise
 * the image, title, prices and collection icon. Collection taps are de-duplicated per item id
 * through collectOperSet until updateCollectionState clears the id. That method only shows a toast
 * for currentPosition, which onPageItemSelect keeps current. MyPageTransform shrinks and fades the
 * cards beside the centre one.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.view.PriceTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashSet;
import java.util.List;

public class MPRecommendItemViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private OnPageItemClickListener onPageItemClickListener;
    private OnItemCollectionOperateListener onItemCollectionOperateListener;
    private int maxImageSize;
    private int maxGoodsInfoWidth;
    /**
     * Item ids with a collection request in flight; an id is added on tap and removed in
     * updateCollectionState whatever the outcome.
     */
    private HashSet<Long> collectOperSet = new HashSet<>(8);
    private List<GoodsItem> items;
    /**
     * Stays 0 until the first onPageItemSelect call, so only the first card can show toasts before
     * any swipe.
     */
    private int currentPosition;
    private CollectionToast addToast;
    private CollectionToast delToast;


    /**
     * Scales and fades each page linearly with its distance from the centre, pivoting on the edge
     * that faces the centre page.
     */
    static class MyPageTransform implements ViewPager.PageTransformer {
        private static final float SCALE_MAX = 0.83f;
        private static final float ALPHA_MAX = 0.35f;

        @Override
        public void transformPage(View view, float position) {
            // At position 0 the scale and alpha are both 1. At ±1 the scale is 0.83 and alpha
            // 0.35. At -0.5 the scale is 1 - 0.5 × 0.17 = 0.915 and alpha 1 - 0.5 × 0.65 = 0.675.
            float scale = position < 0 ? 1 + position * (1 - SCALE_MAX) : 1 - position * (1 - SCALE_MAX);
            float alpha = position < 0 ? 1 + position * (1 - ALPHA_MAX) : 1 - position * (1 - ALPHA_MAX);
            if (position < 0) {
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);
            } else {
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Past about ±1.54 the linear alpha turns negative, e.g. position 2 gives 1 - 2 × 0.65
            // = -0.3, and abs makes that 0.3.
            view.setAlpha(Math.abs(alpha));
        }
    }

    /**
     * Keyed by adapter position, not by item, holding at most 20 views; an evicted page is
     * re-inflated, and a page whose view is not cached cannot be refreshed by updatePage.
     */
    private final LruCache<Integer, View> viewLRUCache;

    public MPRecommendItemViewPagerAdapter(Context context, List<GoodsItem> items) {
        this.viewLRUCache = new LruCache<>(20);
        this.context = context;
        // 210dp caps the product image in both directions; 192dp is the title-width threshold used
        // to pad short titles.
        this.maxImageSize = DisplayUtil.dip2px(context, 210f);
        this.maxGoodsInfoWidth = DisplayUtil.dip2px(context, 192f);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view stays in the LRU cache, so scrolling back re-adds that same view
        // instead of inflating a new one.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewLRUCache.get(position);
        if (view == null) {
            // Inflated without a parent, because the view is attached below with addView and may
            // later be re-added after destroyItem.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_recommend_message_item_view, null);
            viewLRUCache.put(position, view);
        }
        // isSuc is false here, so an item whose details have not arrived shows the spinner unless
        // the network is down.
        updatePageContent(view, position, false);
        // The tag carries the item so the click listener reads it at click time rather than
        // capturing it.
        view.setTag(items.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageItemClickListener != null) {
                    GoodsItem item = (GoodsItem) v.getTag();
                    onPageItemClickListener.onPageItemClick(item);
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void updateCollectionState(int position, boolean expectCollectionState, boolean isSuc) {
        // Clears the in-flight flag for this id on both success and failure, so the icon can be
        // tapped again.
        collectOperSet.remove(items.get(position).getGoodsItemId());
        // Earlier toasts are cancelled first so that rapid results do not queue up; pages that are
        // not visible just redraw silently.
        if (currentPosition == position && context != null) {
            if (addToast != null) {
                addToast.cancel();
            }
            if (delToast != null) {
                delToast.cancel();
            }
            if (isSuc) {
                if (expectCollectionState) {
                    addToast = new CollectionToast(context, R.layout.mp_recommend_message_add_collection_suc_icon);
                    addToast.show();
                } else {
                    delToast = new CollectionToast(context, R.layout.mp_recommend_message_cancel_collection_suc_icon);
                    delToast.show();
                }
            } else {
                if (expectCollectionState) {
                    addToast = new CollectionToast(context, R.layout.mp_recommend_message_add_collection_fail_icon);
                    addToast.show();
                } else {
                    delToast = new CollectionToast(context, R.layout.mp_recommend_message_cancel_collection_fail_icon);
                    delToast.show();
                }
            }
        }
        // This method does not change the item's collected flag; the icon is redrawn from whatever
        // isCollected returns. isSuc is passed as true, which only affects the empty-item
        // placeholder.
        updatePage(position, true);
    }

    public void updatePage(int position, boolean isSuc) {
        // Lookup and redraw run under the cache lock, so a cached view is updated as one step.
        synchronized (viewLRUCache) {
            View view = viewLRUCache.get(position);
            if (view != null) {
                updatePageContent(view, position, isSuc);
            }
        }
    }

    /**
     * isSuc only matters for an empty item: true means loading finished without data and the
     * failure text shows; false shows the spinner unless offline.
     */
    private void updatePageContent(View view, int position, boolean isSuc) {
        final GoodsItem itemBean = items.get(position);
        if (itemBean != null) {
            TUrlImageView image = (TUrlImageView) view.findViewById(R.id.mp_recommend_message_item_poly_image_listv);
            TUrlImageView icon = (TUrlImageView) view.findViewById(R.id.mp_recommend_message_item_goods_icon);
            image.setPlaceHoldImageResId(R.drawable.mp_recommend_message_item_placehold_icon);
            image.setErrorImageResId(R.drawable.mp_recommend_message_item_placehold_icon);
            image.setMaxHeight(this.maxImageSize);
            image.setMaxWidth(this.maxImageSize);
            View loadView = view.findViewById(R.id.mp_recommend_message_item_loading_rl);
            View goodsInfo = view.findViewById(R.id.mp_recommend_message_item_goods_info);
            if (!itemBean.isEmpty()) {
                View collectionIconHot = view.findViewById(R.id.mp_recommend_message_item_collection_icon_background_ll);
                collectionIconHot.setVisibility(View.VISIBLE);
                ImageView collectionIcon = (ImageView) view.findViewById(R.id.mp_recommend_message_item_collection_icon);
                goodsInfo.setVisibility(View.VISIBLE);
                image.setBackgroundColor(Color.TRANSPARENT);
                loadView.setVisibility(View.GONE);
                TextView title = (TextView) view.findViewById(R.id.mp_recommend_message_item_title);
                image.asyncSetImageUrl(itemBean.getMainImageUrl());
                icon.asyncSetImageUrl(itemBean.getIconImageUrl());
                // Recommendation text takes priority over the product title when both exist.
                if (TextUtils.isEmpty(itemBean.getRecommendInfo())) {
                    title.setText(itemBean.getGoodsItemTitle());
                } else {
                    title.setText(itemBean.getRecommendInfo());
                }
                if (!TextUtils.isEmpty(itemBean.getIconImageUrl())) {
                    icon.setVisibility(View.VISIBLE);
                    title.setSingleLine(true);
                } else {
                    icon.setVisibility(View.GONE);
                    // With no icon, a title narrower than 192dp gets a trailing newline, so it
                    // still occupies two lines and the card height stays the same as with a longer
                    // title.
                    if (title.getPaint().measureText(title.getText().toString()) < maxGoodsInfoWidth) {
                        title.setText(title.getText() + "\n");
                    }
                    title.setMaxLines(2);
                }
                title.setEllipsize(TextUtils.TruncateAt.END);
                PriceTextView priceView = (PriceTextView) view.findViewById(R.id.mp_recommend_message_item_item_price);
                PriceTextView originPriceView = (PriceTextView) view.findViewById(R.id.mp_recommend_message_item_item_origin_price);
                if (!TextUtils.isEmpty(itemBean.getNowPrice())) {
                    priceView.setPrice(itemBean.getNowPrice());
                    if (!TextUtils.isEmpty(itemBean.getOriginPrice())) {
                        originPriceView.setPrice(itemBean.getOriginPrice());
                        // Decided from the length of the rendered current-price text. If the check
                        // fails, the original-price view keeps whatever visibility it already had.
                        if (needShowOriginPrice(priceView.getText().toString())) {
                            originPriceView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        originPriceView.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE rather than GONE, so the price row keeps its space and the layout
                    // does not shift.
                    priceView.setVisibility(View.INVISIBLE);
                    originPriceView.setVisibility(View.GONE);
                }
                // Re-set on each render so the listener captures the current itemBean for this
                // position.
                collectionIconHot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap while a request for the same id is pending is ignored; the
                        // direction of the request comes from the item's current collected flag.
                        if (!collectOperSet.contains(itemBean.getGoodsItemId())) {
                            collectOperSet.add(itemBean.getGoodsItemId());
                            if (itemBean.isCollected()) {
                                onItemCollectionOperateListener.onCollectionOperate(itemBean, false);
                            } else {
                                onItemCollectionOperateListener.onCollectionOperate(itemBean, true);
                            }
                        }
                    }
                });
                if (itemBean.isCollected()) {
                    collectionIcon.setImageResource(R.drawable.mp_recommend_item_collected_icon);
                } else {
                    collectionIcon.setImageResource(R.drawable.mp_recommend_item_uncollect_icon);
                }

            } else {
                icon.setVisibility(View.GONE);
                goodsInfo.setVisibility(View.INVISIBLE);
                loadView.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.mp_recommend_message_item_placehold_icon);
                ProgressBar progressBar = (ProgressBar) loadView.findViewById(R.id.mp_recommend_message_item_loading_pb);
                TextView textView = (TextView) loadView.findViewById(R.id.mp_recommend_message_item_loading_tv);
                // The failure text shows when loading already finished or there is no network;
                // otherwise the spinner and loading text show.
                if (isSuc || !NetworkUtil.isNetworkAvailable(context)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    textView.setText(R.string.mp_recommend_message_item_loading_fail_string);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setText(R.string.mp_recommend_message_item_loading_string);
                }
            }
        }
    }

    /**
     * A price with a decimal point may be up to 7 characters and one without up to 6: "1234.56"
     * and "123456" show the original price, "12345.67" and "1234567" do not.
     */
    private boolean needShowOriginPrice(String nowPriceStr) {
        if (nowPriceStr.contains(".")) {
            return nowPriceStr.length() <= 7;
        } else {
            return nowPriceStr.length() <= 6;
        }
    }

    public void onPageItemSelect(int position) {
        currentPosition = position;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public void setOnItemCollectionOperateListener(OnItemCollectionOperateListener onItemCollectionOperateListener) {
        this.onItemCollectionOperateListener = onItemCollectionOperateListener;
    }

    interface OnPageItemClickListener {
        void onPageItemClick(GoodsItem item);
    }

    interface OnItemCollectionOperateListener {
        void onCollectionOperate(GoodsItem item, boolean addCollection);
    }

}

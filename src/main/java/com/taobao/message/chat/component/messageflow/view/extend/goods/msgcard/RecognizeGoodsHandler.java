/*
 * Builds the view for a text message that contains item links, extending TextMessageViewHandler
 * with a layout that shows several goods cards at once. getView splits the text through
 * parseContent and parseTaoBaoItems into a list of pieces and a SparseArray that maps a child
 * position to an item URL. It then either reuses a cached view and fills it from the goods cache,
 * or takes or inflates a container, adds placeholder children and starts a request per item. When
 * multiGoods is set, the private overloads route to the multi-goods versions here; otherwise they
 * call the superclass. Request results are posted to the UI thread, which updates cache,
 * goodsInMsgCache and goodsRequestResult and fills the child whose index equals the link's key.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.videochat.vchat.presenter.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RecognizeGoodsHandler extends TextMessageViewHandler{

    public RecognizeGoodsHandler(Context context) {
        super(context);
    }


    /**
     * taobaoItems only sizes the two collections here. The SparseArray keys produced by
     * parseTaoBaoItems are later used as child indexes in the content layout.
     */
    public View getView(View.OnLongClickListener longClickListener, SpannableString spannableString, List<String> taobaoItems, MessageVO message, MessageFlowContract.Interface view, boolean isSelf, boolean multiGoods) {
        messageFlow = view;
        List<CharSequence> links = new ArrayList<>(taobaoItems.size());
        SparseArray<String> taobaoLinkArray = new SparseArray<String>(taobaoItems.size());
        // 只解析出链接的index
        parseContent(spannableString, taobaoItems, links);
        // 把商品的url拿到
        parseTaoBaoItems(links, taobaoLinkArray);
        //缓存中取出数据
        getGoodsFromMessage(message);
        //取出渲染的view
        View cachedGoodsView = getCachedGoodsView(message);

        //如果有预渲染的商品，检测下预渲染的URL是否在返回的itemId里
        if(cachedGoodsView!=null && !needReRequestGoodsInfo(taobaoLinkArray)){
            // The cached view is reused only when needReRequestGoodsInfo reports false. Goods
            // missing from it are filled from the cache instead of being requested again.
            refreshGoodInfoIfNeed(message, (LinearLayout) cachedGoodsView, links, taobaoLinkArray, multiGoods);
            return cachedGoodsView;

        }else{
            // A pooled container is preferred. The inflate fallback has no parent, which is why
            // layout params are set explicitly with cardWidth and cardHeight.
            LinearLayout layout = (LinearLayout) renderPool.acquire("component.message.flowItem.linkGoodsContainer", MessageViewRenderType.NONE);
            if(layout==null){
                layout = (LinearLayout) LayoutInflater.from(Env.getApplication()).inflate(R.layout.message_row_received_text_with_goods, null, false);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            layout.setLayoutParams(params);

            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.bubble);
            layout.setOnLongClickListener(longClickListener);
            // generateViewPlaceholder runs first because it is an argument. The children therefore
            // exist before the callbacks look them up by index, and its result becomes
            // hasPreRenderSingleGoods.
            renderChildViews(layout, linearLayout, links, taobaoLinkArray, longClickListener, message, generateViewPlaceholder(layout, linearLayout, links,
                    taobaoLinkArray, longClickListener, message, isSelf, multiGoods), multiGoods);
            // Storing the view lets a later getView for the same message take the reuse branch.
            saveCachedGoodsView(message, layout);
            return layout;
        }
    }


    private void renderChildViews(LinearLayout parentLayout, LinearLayout linearLayout, List<CharSequence> charsList, SparseArray<String> goodList
            , View.OnLongClickListener longClickListener, MessageVO message, boolean hasPreRenderSingleGoods, boolean multiGoods) {
        if(multiGoods){
            renderMultiChildViews(parentLayout, linearLayout, charsList, goodList, longClickListener, message,  hasPreRenderSingleGoods);
        }else{
            super.renderChildViews(parentLayout, linearLayout, charsList, goodList, longClickListener, message,  hasPreRenderSingleGoods);
        }
    }

    private boolean generateViewPlaceholder(LinearLayout parentLayout, LinearLayout linearLayout, List<CharSequence> charsList, SparseArray<String> goodList, View.OnLongClickListener longClickListener, MessageVO message, boolean isSelf, boolean multiGoods) {
        if(multiGoods){
            return generateMultiViewPlaceholder(linearLayout, charsList, goodList, isSelf);
        }else{
           return super.generateViewPlaceholder(parentLayout, linearLayout, charsList, goodList, longClickListener, message, isSelf);
        }
    }

    private void refreshGoodInfoIfNeed(MessageVO msg, LinearLayout parentLayout,List<CharSequence> links,
                                                      SparseArray<String> taobaoItems, boolean multiGoods){
        if(multiGoods){
            refreshMultiGoodInfoIfNeed(parentLayout, taobaoItems);
        }else {
            super.refreshGoodInfoIfNeed(msg, parentLayout, links, taobaoItems);
        }
    }

    //判断缓存的商品渲染之后发现相应的view缺失，需要把数据渲染上去
    private void refreshMultiGoodInfoIfNeed(LinearLayout parentLayout, SparseArray<String> taobaoItems){
        // Assumes the content LinearLayout is the first child of the container.
        LinearLayout contentLayout = (LinearLayout) parentLayout.getChildAt(0);

        for(int i = 0; i < taobaoItems.size(); i++){
            String itemUrl = taobaoItems.get(taobaoItems.keyAt(i));
            int index = taobaoItems.keyAt(i);
            View childView = contentLayout.getChildAt(index);
            String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(itemUrl);
            Goods goods = cache.get(itemId);
            // Fills a child only when both the view and the cached goods exist and marks the URL
            // true in goodsRequestResult; other entries are left unchanged.
            if(childView!=null && goods!=null){
                goodsRequestResult.put(itemUrl, true);
                renderMultiGoodsCard(childView, goods);
            }
        }
    }

    /**
     * For each non-blank piece, an item URL gets a goods card, which is pooled or inflated and
     * then filled from the cache or shown with a placeholder image and visible price text. Any
     * other piece gets a TextView. count counts added views, so child indexes follow the order of
     * non-blank pieces. This always returns false, so renderMultiChildViews attaches click
     * handlers.
     */
    private boolean generateMultiViewPlaceholder(LinearLayout linearLayout, List<CharSequence> chars, SparseArray<String> goodList, boolean isSelf){
        int count = 0;
        for(CharSequence sequence : chars){
            String itemUrl = sequence.toString().trim();
            if(!TextUtils.isEmpty(itemUrl)){
                // A result of -1 means the trimmed piece is not one of the item URLs, so it is
                // shown as text.
                int index = goodList.indexOfValue(itemUrl);
                View localView = null;
                if(index!=-1){
                    Goods goods = getGoodsFromCache(itemUrl);
                    localView = renderPool.acquire("component.message.flowItem.multi.linkGoods", MessageViewRenderType.NONE);
                    if(localView==null) {
                        localView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.message_row_received_multi_goods_card, linearLayout, false);
                    }
                    if(goods!=null){
                        renderMultiGoodsCard(localView, goods);
                    }else{
                        ((TUrlImageView)localView.findViewById(R.id.goods_pic_image)).setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.bg_image_placeholder_affirm));
                        localView.findViewById(R.id.goods_price_text).setVisibility(View.VISIBLE);
                    }
                }else{
                    TextView textView = new TextView(Env.getApplication());
                    localView = textView;
                    if(isSelf){
                        textView.setTextColor(Env.getApplication().getResources().getColor(R.color.text_color_black));
                        textView.setLinkTextColor(Env.getApplication().getResources().getColor(R.color.blue_link_sent));
                    }else{
                        textView.setTextColor(Env.getApplication().getResources().getColor(R.color.text_color_black));
                        textView.setLinkTextColor(Env.getApplication().getResources().getColor(R.color.blue_link_received));
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.getApplication().getResources().getDimensionPixelSize(R.dimen.messageflow_message_detail_font_size));
                    textView.setText(sequence);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                // Margins: 10dp for a card after text, 20dp between two cards, and 10dp before any
                // text. Example: pieces [text, url1, url2] give the text no margin, the first card
                // 10dp and the second 20dp.
                if(count > 0){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(!(localView instanceof TextView)){
                        if(linearLayout.getChildAt(count-1) instanceof TextView) {
                            params.topMargin = DensityUtil.dip2px(context, 10);
                        }else{
                            params.topMargin = DensityUtil.dip2px(context, 20);
                        }
                    }else{
                        params.topMargin = DensityUtil.dip2px(context, 10);
                    }
                    linearLayout.addView(localView, params);
                }else {
                    linearLayout.addView(localView);
                }
                // The height is set on the params after addView, so only goods cards get the fixed
                // card height and text keeps wrap_content.
                if(index!=-1){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) localView.getLayoutParams();
                    params.height = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.message_multi_goods_card_height);
                }
                count++;
            }
        }
        return false;
    }

    //把text以及goodsview加入到container.
    private void renderMultiChildViews(LinearLayout linearLayout, LinearLayout contentLayout, List<CharSequence> chars, SparseArray<String> taobaoItems, View.OnLongClickListener longClickListener, MessageVO message, boolean hasPreRenderSingleGoods) {
        //超过一个商品需要请求多个商品view
        //所以需要通过count来确定状态
        final AtomicInteger count = new AtomicInteger();
        // One request per item URL. The shared count is handed to processResult from every
        // callback that finishes an item.
        for (int i = 0; i < taobaoItems.size(); i++) {
            final int index = taobaoItems.keyAt(i);
            final String url = taobaoItems.get(index);
            inflateGoodsItemView(url, new RequestCallback() {
                @Override
                public void onSuccess(final Object... objects) {
                    // Expects objects[0] to be a Goods. Expired goods return at once, with no UI
                    // update and no processResult call.
                    final Goods goodsItem = (Goods)objects[0];
                    if(goodsItem.isExpired){
                        return;
                    }
                    // Cache writes and view changes happen together on the UI thread.
                    UIHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            cache.put(goodsItem.id, goodsItem);
                            // Every success writes to the same per-message key, so the entry ends
                            // up holding whichever item finished last.
                            goodsInMsgCache.put(getCacheKey(message), goodsItem);
                            View childAt = contentLayout.getChildAt(index);
                            if(childAt!=null){
                                // A TextView at that index is not rendered as a card, but it still
                                // gets the click handlers below.
                                if(!(childAt instanceof TextView)){
                                    renderMultiGoodsCard(childAt, goodsItem);
                                }
                                // Click, long click and processResult run only when no
                                // single-goods pre-render was reported, and the multi placeholder
                                // always reports none.
                                if(!hasPreRenderSingleGoods) {
                                    childAt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openPage(url);
                                        }
                                    });
                                    childAt.setOnLongClickListener(longClickListener);
                                    processResult(count, taobaoItems, contentLayout, message);
                                }
                            }
                        }
                    });
                    // updateGoodsInfo runs only when the text split into exactly one piece, and it
                    // runs on the callback thread, not through UIHandler.
                    if(chars.size()==1){
                        updateGoodsInfo(message, goodsItem, url);
                    }
                }

                @Override
                public void onError(int code, String errorMessage) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 1001: the item has expired
                            if(code==1001){
                                Goods goods = new Goods();
                                String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                                goods.id = itemId;
                                goods.isExpired = true;
                                cache.put(goods.id, goods);
                            }
                            // Every error marks the URL false, expired or not, and then advances
                            // the shared count through processResult.
                            goodsRequestResult.put(url, false);
                            processResult(count, taobaoItems, contentLayout, message);
                        }
                    });
                }

                // Progress events are ignored.
                @Override
                public void onProgress(int i) {

                }
            });
        }
    }


}

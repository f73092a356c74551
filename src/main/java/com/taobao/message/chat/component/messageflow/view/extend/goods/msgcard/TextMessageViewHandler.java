/*
 * Builds the view of a text message that holds item links. parseContent cuts the text into pieces,
 * and parseTaoBaoItems maps each link to the row index it will get. generateViewPlaceholder adds
 * one TextView or card row per non-blank piece and draws cards whose goods are cached.
 * renderChildViews asks for the rest, fills each card on the UI thread and, through processResult,
 * has the message flow redraw the message once every request has finished. The static maps are
 * shared by all handlers.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.datasdk.ext.goods.GoodsService;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.videochat.vchat.presenter.TaobaoItemUrlMatch;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns the item links in a text message into goods cards: the text is cut into rows at each link, each link row
 * becomes a card that fills in when the item's goods arrive, and a card's tap opens the item. Goods are cached by item
 * id, the goods of a message by the message, and the drawn card view by the message.
 */
public class TextMessageViewHandler {

    /**
     * The ext key under which a one-link message keeps its goods; getGoodsFromMessage reads it
     * back into the item cache.
     */
    private static final String KEY_GOODS = "recognizeGoods";

    /**
     * Keyed by the item id that getItemIDFromUrl reads from a url, so two urls of one item share
     * an entry.
     */
    protected static final Map<String, Goods> cache = new HashMap<>();
    /**
     * Goods by message key from getCacheKey; read only when the message's ext holds none.
     */
    protected static final Map<String, Goods> goodsInMsgCache = new HashMap<>();
    /** Per item url: whether its goods request succeeded. */
    protected static final Map<String, Boolean> goodsRequestResult = new HashMap<>();
    /**
     * Card views by message key; getCachedGoodsView hands one out only while it has no parent.
     */
    private static final Map<String, View> goodsViewCache = new HashMap<>();

    protected final Context context;
    protected MessageFlowContract.Interface messageFlow;
    protected final MessageViewRenderPool renderPool = new MessageViewRenderPool();
    /**
     * 240 dp turned into pixels for this context's density.
     */
    protected int cardWidth;
    protected int cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public TextMessageViewHandler(Context context) {
        this.context = context;
        cardWidth = DensityUtil.dip2px(context, 240);
        // The url matcher is set up before any parsing uses it.
        TaobaoItemUrlMatch.getInstance().init(context);
    }

    /** Cuts text at each of the item urls, in order: the text between them and each url itself (the same String). */
    protected void parseContent(SpannableString text, List<String> taobaoItems, List<CharSequence> links) {
        String plain = text.toString();
        int from = 0;
        // Searching from the end of the last match keeps the order; e.g. "see U1 and U2" with [U1,
        // U2] gives ["see ", U1, " and ", U2].
        for (String item : taobaoItems) {
            int at = plain.indexOf(item, from);
            // An item not found after the last match is skipped, e.g. one listed twice but written
            // once.
            if (at < 0) {
                continue;
            }
            // No piece is added for the empty text between two adjacent urls or before a url at
            // the very start.
            if (at > from) {
                links.add(text.subSequence(from, at));
            }
            links.add(item);
            from = at + item.length();
        }
        // Text after the last url becomes the last piece.
        if (from < plain.length()) {
            links.add(text.subSequence(from, plain.length()));
        }
    }

    /** Keys each item url by the row it will have: blank pieces get no row. */
    protected void parseTaoBaoItems(List<CharSequence> links, SparseArray<String> taobaoItems) {
        // Rows count only non-blank pieces, and generateViewPlaceholder skips the same ones; e.g.
        // ["see ", U1, " ", U2] gives rows see=0, U1=1, U2=2 and keys {1:U1, 2:U2}.
        int row = 0;
        for (CharSequence piece : links) {
            String text = piece.toString().trim();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Pieces cut with subSequence stay a SpannableString, so only the url pieces that
            // parseContent added as String pass, and only if an item id can be read. The stored
            // url is the trimmed text.
            if (piece instanceof String && TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(text) != null) {
                taobaoItems.put(row, text);
            }
            row++;
        }
    }

    protected String getCacheKey(MessageVO message) {
        // The message id when the origin is a Message with a code; otherwise the identity hash of
        // this MessageVO, so entries under it are found only through that same object.
        if (message.originMessage instanceof Message && ((Message) message.originMessage).getCode() != null) {
            return ((Message) message.originMessage).getCode().getMessageId();
        }
        return String.valueOf(System.identityHashCode(message));
    }

    /** Puts the goods kept on the message into the item cache. */
    protected void getGoodsFromMessage(MessageVO message) {
        // Goods kept on the message win over goodsInMsgCache; goods without an id are not cached.
        Goods goods = message.ext == null ? null : (Goods) message.ext.get(KEY_GOODS);
        if (goods == null) {
            goods = goodsInMsgCache.get(getCacheKey(message));
        }
        if (goods != null && goods.id != null) {
            cache.put(goods.id, goods);
        }
    }

    /** Keeps the goods of a one-link message on the message. */
    protected void updateGoodsInfo(MessageVO message, Goods goods, String url) {
        if (message.ext == null) {
            message.ext = new HashMap<>();
        }
        message.ext.put(KEY_GOODS, goods);
    }

    protected View getCachedGoodsView(MessageVO message) {
        View view = goodsViewCache.get(getCacheKey(message));
        // A view that still has a parent is not handed out, since Android refuses to add a view
        // that is attached elsewhere.
        return view != null && view.getParent() == null ? view : null;
    }

    protected void saveCachedGoodsView(MessageVO message, View view) {
        goodsViewCache.put(getCacheKey(message), view);
    }

    /** True when a url's goods have not been loaded yet. */
    protected boolean needReRequestGoodsInfo(SparseArray<String> taobaoItems) {
        // A url missing from the map counts like a failed one; an empty array returns false.
        for (int i = 0; i < taobaoItems.size(); i++) {
            if (!Boolean.TRUE.equals(goodsRequestResult.get(taobaoItems.valueAt(i)))) {
                return true;
            }
        }
        return false;
    }

    protected Goods getGoodsFromCache(String url) {
        // Looked up by item id, so goods cached through another url of the same item are used.
        String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
        return itemId == null ? null : cache.get(itemId);
    }

    /** The goods of the url: from the cache, else asked of the goods service. */
    protected void inflateGoodsItemView(String url, RequestCallback callback) {
        Goods goods = getGoodsFromCache(url);
        // Cached, unexpired goods answer at once on the caller's thread; otherwise the service is
        // asked by item id.
        if (goods != null && !goods.isExpired) {
            callback.onSuccess(goods);
            return;
        }
        String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
        GoodsService.getGoods(itemId, callback);
    }

    protected void renderMultiGoodsCard(View card, Goods goods) {
        ((TUrlImageView) card.findViewById(R.id.goods_pic_image)).setImageUrl(goods.pic_url);
        ((TextView) card.findViewById(R.id.goods_title_text)).setText(goods.title);
        TextView price = (TextView) card.findViewById(R.id.goods_price_text);
        price.setText(goods.price);
        // An empty price hides its view rather than leaving a blank line.
        price.setVisibility(TextUtils.isEmpty(goods.price) ? View.GONE : View.VISIBLE);
    }

    protected void openPage(String url) {
        Nav.from(context).toUri(url);
    }

    /** Counts one finished request; when all the message's are in, the flow draws the message again. */
    protected void processResult(AtomicInteger count, SparseArray<String> taobaoItems, LinearLayout contentLayout, MessageVO message) {
        // Each finished request, success or failure, adds one, so with three links only the third
        // result passes. Nothing is redrawn without a message flow or its list.
        if (count.incrementAndGet() < taobaoItems.size() || messageFlow == null || messageFlow.getMessageVOList() == null) {
            return;
        }
        // indexOf finds the message's current position; if it is no longer in the list, nothing is
        // redrawn.
        int position = messageFlow.getMessageVOList().indexOf(message);
        if (position >= 0) {
            messageFlow.notifyItemRangeChanged(position, 1, null);
        }
    }

    /**
     * One row a piece: text rows, and a card for each link. True when every card's goods were cached and drawn (then
     * the cards answer taps at once).
     */
    protected boolean generateViewPlaceholder(LinearLayout parentLayout, LinearLayout linearLayout, List<CharSequence> charsList,
                                              SparseArray<String> goodList, View.OnLongClickListener longClickListener, MessageVO message, boolean isSelf) {
        // A message without links starts false, so it can't report all cached.
        boolean allCached = goodList.size() > 0;
        for (CharSequence piece : charsList) {
            String text = piece.toString().trim();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // The row is the number of children added so far. It matches the keys from
            // parseTaoBaoItems only if linearLayout starts empty.
            int row = linearLayout.getChildCount();
            if (goodList.indexOfKey(row) >= 0) {
                final String url = goodList.get(row);
                View card = LayoutInflater.from(context).inflate(R.layout.message_row_received_multi_goods_card, linearLayout, false);
                Goods goods = getGoodsFromCache(url);
                // Only cached, unexpired goods are drawn now, with tap and long press. Other cards
                // stay blank until renderChildViews or refreshGoodInfoIfNeed fills them.
                if (goods != null && !goods.isExpired) {
                    renderMultiGoodsCard(card, goods);
                    // Marking the url done keeps needReRequestGoodsInfo from reporting it.
                    goodsRequestResult.put(url, true);
                    card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPage(url);
                        }
                    });
                    card.setOnLongClickListener(longClickListener);
                } else {
                    allCached = false;
                }
                linearLayout.addView(card);
            } else {
                TextView textView = new TextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_black));
                // The link colour depends on isSelf, so sent and received messages get different
                // link colours.
                textView.setLinkTextColor(context.getResources().getColor(isSelf ? R.color.blue_link_sent : R.color.blue_link_received));
                // The dimension is already in pixels, so the size is set in px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.messageflow_message_detail_font_size));
                // The untrimmed piece is shown with its spans; only the emptiness check used the
                // trimmed text.
                textView.setText(piece);
                linearLayout.addView(textView);
            }
        }
        return allCached;
    }

    /** Asks for each card's goods and draws them; unless they were drawn from the cache, the cards get their taps. */
    protected void renderChildViews(LinearLayout parentLayout, final LinearLayout contentLayout, final List<CharSequence> charsList,
                                    final SparseArray<String> goodList, final View.OnLongClickListener longClickListener,
                                    final MessageVO message, final boolean hasPreRenderSingleGoods) {
        // When a single goods card was already drawn, no request is made and processResult never
        // runs.
        if (hasPreRenderSingleGoods) {
            return;
        }
        // One counter shared by all of this message's requests and read by processResult.
        final AtomicInteger count = new AtomicInteger();
        for (int i = 0; i < goodList.size(); i++) {
            // The key is the card's row, used to find the card in contentLayout once the goods
            // arrive.
            final int index = goodList.keyAt(i);
            final String url = goodList.valueAt(i);
            inflateGoodsItemView(url, new RequestCallback() {
                @Override
                public void onSuccess(Object... results) {
                    final Goods goods = (Goods) results[0];
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cache, outcome and card are updated on the UI thread; a missing row
                            // is skipped but still counted.
                            cache.put(goods.id, goods);
                            goodsRequestResult.put(url, true);
                            View card = contentLayout.getChildAt(index);
                            if (card != null) {
                                renderMultiGoodsCard(card, goods);
                                card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPage(url);
                                    }
                                });
                                card.setOnLongClickListener(longClickListener);
                            }
                            processResult(count, goodList, contentLayout, message);
                        }
                    });
                    // Goods are kept on the message only when the text is a single piece. This
                    // runs outside the UI post.
                    if (charsList.size() == 1) {
                        updateGoodsInfo(message, goods, url);
                    }
                }

                @Override
                public void onError(int code, String message1) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure is recorded as false, so needReRequestGoodsInfo reports
                            // the url again, and it still counts toward the redraw.
                            goodsRequestResult.put(url, false);
                            processResult(count, goodList, contentLayout, message);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    /** Draws the cached goods into cards that were drawn before their goods arrived. */
    protected void refreshGoodInfoIfNeed(MessageVO msg, LinearLayout parentLayout, List<CharSequence> links, SparseArray<String> taobaoItems) {
        // Expects the first child of parentLayout to be the layout holding the rows, keyed as in
        // parseTaoBaoItems.
        LinearLayout contentLayout = (LinearLayout) parentLayout.getChildAt(0);
        for (int i = 0; i < taobaoItems.size(); i++) {
            View card = contentLayout.getChildAt(taobaoItems.keyAt(i));
            Goods goods = getGoodsFromCache(taobaoItems.valueAt(i));
            // Cards whose goods are missing or expired are left as they are.
            if (card != null && goods != null && !goods.isExpired) {
                goodsRequestResult.put(taobaoItems.valueAt(i), true);
                renderMultiGoodsCard(card, goods);
            }
        }
    }
}

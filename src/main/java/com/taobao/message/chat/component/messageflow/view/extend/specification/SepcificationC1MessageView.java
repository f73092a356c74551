/*
 * Renders two kinds of chat bubbles in a RecyclerView message list: share-goods cards (message
 * type 111 or ShareGoodsMsgVO content) and C1 cards built from the message's original data as
 * JSON. componentWillMount derives every card size from the screen width, so it must run before
 * any holder is created or bound. getItemViewType and onCreateViewHolder choose a goods or C1
 * layout, and onBindContentHolder sizes the bubble and hands off to renderShareGoodsData or
 * renderC1Data. Taps put a URL into a bubble event that handleEvent passes to the action service,
 * and long presses dispatch a long-press event. A map of GoodsLabelCardView keyed by message code
 * is shared by binding, onReceive (which re-notifies rows) and componentWillUnmount (which
 * destroys the views).
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard.GoodsLabelCardView;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.R;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;

/**
 * C1卡片消息及分享商品消息
 */
@ExportComponent(name = SepcificationC1MessageView.NAME, register = true, preload = true)
public class SepcificationC1MessageView extends BizMessageView<Object,
        SepcificationC1MessageView.SepcificationCViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Used both as the exported component name and as the render-pool key for the preloaded
     * share-goods layout.
     */
    public static final String NAME = "component.message.flowItem.sepC1";
    /**
     * onClick dispatches this event name and handleEvent consumes it, so the two must agree.
     */
    public static final String EVENT_BUBBLE_C1_CLICK = "EVENT_BUBBLE_C1_CLICK";

    /**
     * Card height, radii and widths below are all derived from the screen width in
     * componentWillMount and stay zero until it runs.
     */
    private int b2Height;
    private int bigRadius;
    private int smallRadius;


    private IWXActionService dynamicCardService;
    private int bizType;
    private IAccount account;
    private Activity mContext;
    private String pageName;
    /**
     * Screen width in pixels, captured once at mount. All layout widths in this class are
     * fractions of it.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    private int priceTextSize;
    private int b2Width;
    private int goodsCardWidth;
    private int goodsCardHeight;
    /**
     * When non-null, image views also get the image URL stored under the start-download-time tag
     * key before loading.
     */
    private IStableProbeProvider spProvider;

    /**
     * One label view per message code, created lazily on first bind. Entries are reused on every
     * rebind and destroyed in componentWillUnmount.
     */
    private Map<MsgCode, GoodsLabelCardView> goodsLabelCardViewCache = new HashMap<>(20);

    private MessageViewRenderPool renderPool = new MessageViewRenderPool();

    /**
     * Pre-renders two share-goods layouts so early share-goods holders can skip inflation. The C1
     * layout is not pooled.
     */
    public SepcificationC1MessageView() {
        renderPool.register(NAME, MessageViewRenderType.NONE, R.layout.new_sepcification_c1_viewholder);
        renderPool.preRender(NAME, MessageViewRenderType.NONE, 2);
        spProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        bizType = props.getBizType();
        mContext = getRuntimeContext().getContext();
        if (mContext != null && mContext.getIntent() != null) {
            pageName = mContext.getIntent().getStringExtra("mpm_page_name");
        }
        // May yield null; onClick checks for that before dispatching a click event.
        dynamicCardService = DelayInitContainer.getInstance().get(IWXActionService.class,getRuntimeContext().getIdentifier(),
                ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        account = AccountContainer.getInstance().getAccount(getRuntimeContext().getIdentifier());


        // Sizes use the width at mount time and are not recomputed later.
        LAYOUT_FULLSCREEN_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
        // Card width is about 65% of the screen: for 1080 px, 1080 × 0.65066665 = 702.7, truncated
        // to 702.
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665F);
        // Price text size scales with the screen: 1080 × 0.048 = 51.84, truncated to 51.
        priceTextSize = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.048F);          //12.48/260 = 0.048

        // Keeps a 244:115 aspect ratio for C1 cards: 702 / 244 × 115 = 330.9, truncated to 330.
        b2Height = (int) (b2Width * 1.0f / 244 * 115);

        int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.chat_bubble_radius);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Converts the bubble radius resource from pixels back to dp, then scales it by width/244.
        // With 36 px at density 3 that is 12, and 12 × 2.877 = 34.5, truncated to 34.
        bigRadius = (int) (dimensionPixelSize / density * (b2Width * 1.0f / 244));
        // Logo corner radius is 3 units of the same scale: 3 × 702/244 = 8.6, truncated to 8.
        smallRadius = (int) (3 * (b2Width * 1.0f / 244));


        // Share-goods cards share the C1 width but wrap their height, because their content (label
        // rows, tips) varies.
        goodsCardWidth = b2Width;
        goodsCardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    /**
     * Share-goods messages get one of three private view types chosen by headType: 1 is LEFT, 2 is
     * RIGHT, anything else is CENTER. Every other message keeps the parent's type and ends up with
     * the C1 layout.
     */
    @Override
    public int getItemViewType(MessageVO<Object> data, @NonNull IComponentizedListItem.ItemViewTypeHelper helper) {
        if(isShareGoodsMessage(data)){
            if (data.headType == 1) {
                return GoodsViewType.LEFT;
            } else if (data.headType == 2) {
                return GoodsViewType.RIGHT;
            }else {
                return GoodsViewType.CENTER;
            }
        }
        return super.getItemViewType(data, helper);
    }


    /**
     * Maps the view type to the wrapper's create type (LEFT→1, RIGHT→2, otherwise 0) and then
     * builds the inner content holder. The content holder receives the original viewType, not the
     * mapped one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int viewCreateType;
        if (GoodsViewType.LEFT == viewType) {
            viewCreateType = 1;
        } else if (GoodsViewType.RIGHT == viewType) {
            viewCreateType = 2;
        } else {
            viewCreateType = 0;
        }
        BaseMessageViewHolder<SepcificationCViewHolder> itemHolder = wrapViewHolderHelper.onCreateViewHolder(parent.getContext(),
                parent, viewCreateType);
        itemHolder.setInnerContentVH(onCreateContentHolder(itemHolder.getContentView(), viewType));
        return itemHolder;
    }

    @Override
    protected SepcificationCViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        SepcificationCViewHolder holder;

        // Only the three goods types take the share-goods layout. Any other type, including the
        // parent's, builds a C1 card.
        if(viewType == GoodsViewType.LEFT || viewType == GoodsViewType.RIGHT || viewType == GoodsViewType.CENTER){
            return createViewHolderForShareGoods(parent.getContext(),parent);
        }else {
            holder = createViewHolderForC1Card(parent.getContext(), parent);
        }

        return holder;
    }

    /**
     * Builds the share-goods holder. It fills logo, title, price, price layout, label layout, icon
     * and tips, and leaves the C1-only fields null; renderShareGoodsData touches only the filled
     * ones.
     */
    private SepcificationCViewHolder createViewHolderForShareGoods(Context context, ViewGroup parent) {
        View view;
        SepcificationCViewHolder holder;
        view = renderPool.acquire(NAME, MessageViewRenderType.NONE);
        // The pool can yield no view, for example once the pre-rendered ones are taken, so the
        // same layout is inflated directly.
        if (null == view) {
            if (Env.isDebug()) {
                MessageLog.e("messageUILoad", " SepcificationCViewHolder LayoutInflater ");
            }
            view = LayoutInflater.from(context).inflate(R.layout.new_sepcification_c1_viewholder, parent, false);
        }
        holder = new SepcificationCViewHolder(view);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        holder.spLogo = view.findViewById(R.id.sp_logo);
        holder.spLogo.enableSizeInLayoutParams(true);
        // The logo is a square as wide as the card itself (the same 0.65066665 factor as b2Width).
        holder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665f);
        holder.spLogo.getLayoutParams().height = holder.spLogo.getLayoutParams().width;

        holder.spTitle = view.findViewById(R.id.sp_title);

        holder.spPriceLayout = view.findViewById(R.id.sp_price_layout);
        holder.spPrice = view.findViewById(R.id.sp_price);
        holder.spLabelLayout = view.findViewById(R.id.sp_label_layout);
        holder.spIcon = view.findViewById(R.id.sp_icon);

        holder.spTipLeft = view.findViewById(R.id.sp_tip_left);
        holder.spTipRight = view.findViewById(R.id.sp_tip_right);

        return holder;
    }
    /**
     * Builds the C1 holder, always by inflation. It fills every holder field except spLabelLayout,
     * which renderC1Data never touches.
     */
    private SepcificationCViewHolder createViewHolderForC1Card(Context context, ViewGroup parent) {
        View view;
        SepcificationCViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.sepcification_c1_viewholder, parent, false);
        holder = new SepcificationCViewHolder(view);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        holder.spLogo = view.findViewById(R.id.sp_logo);
        holder.spLogo.enableSizeInLayoutParams(true);
        // C1 logo is a square about 21% of the screen wide: 1080 × 0.21333334 = 230.4, truncated
        // to 230.
        holder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.21333334F);
        holder.spLogo.getLayoutParams().height = holder.spLogo.getLayoutParams().width;

        holder.spTitle = view.findViewById(R.id.sp_title);

        holder.spPriceLayout = view.findViewById(R.id.sp_price_layout);
        holder.spPrice = view.findViewById(R.id.sp_price);
        holder.spPriceEnd = view.findViewById(R.id.sp_price_end);
        holder.spPriceRightText = view.findViewById(R.id.sp_price_right_text);
        holder.spPriceRightImage = view.findViewById(R.id.sp_price_right_image);

        holder.spBtn = view.findViewById(R.id.sp_btn);
        // The button shares this class's click handler, but its own tags (btnAction and the
        // message) are what onClick reads when it is tapped.
        holder.spBtn.setOnClickListener(this);
        holder.spIcon = view.findViewById(R.id.sp_icon);
        holder.spTipLeft = view.findViewById(R.id.sp_tip_left);
        holder.spTipRight = view.findViewById(R.id.sp_tip_right);

        holder.spSeal = view.findViewById(R.id.sp_seal);
        return holder;
    }

    /**
     * Resets the size and corner radii on every bind, because recycled holders may carry another
     * card kind's size. The root cast requires both layouts to have a RoundRectRelativeLayout
     * root, and originMessage must be a Message.
     */
    @Override
    protected void onBindContentHolder(SepcificationCViewHolder holder,
                                       MessageVO<Object> data, int position) {
        ViewGroup.LayoutParams layoutParams = generateItemLayoutParams(holder,data);
        holder.itemView.setLayoutParams(layoutParams);
        ((RoundRectRelativeLayout)holder.itemView).setRadius(bigRadius);

        ImageShapeFeature feature = (ImageShapeFeature) holder.spLogo.findFeature(ImageShapeFeature.class);
        if (feature != null) {
            feature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
        }
        // Serialized with fastjson and re-parsed with org.json inside renderC1Data. The
        // share-goods branch ignores this string.
        final String originJson = JSON.toJSONString(((Message)data.originMessage).getOriginalData());
        // Must match the test used in getItemViewType, so that a share-goods holder is only bound
        // with share-goods data.
        if(isShareGoodsMessage(data)){
            renderShareGoodsData(holder,data,position);
        }else {
            renderC1Data(holder,originJson,data,position);
        }

    }

    /**
     * Keeps only the part before the first '-' and formats it: "19.999-29" becomes "19.99"
     * (truncated, not rounded).
     */
    private static String format(String amountRange){
        String[] goodsPrices = amountRange.split("-");
        return formatSimplePrice(goodsPrices[0]);
    }

    /**
     * Integer part plus a fractional part cut to two digits, with ".00" added only when there is
     * no dot. So "8" gives "8.00" and "8." also gives "8.00" (split drops the trailing empty
     * piece), "8.5" stays "8.5", and "8.567" gives "8.56".
     */
    private static String formatSimplePrice(String price) {
        String[] units = price.split("\\.");
        StringBuilder priceSb = new StringBuilder();
        if (units.length > 0){
            priceSb.append(units[0]);
        }
        if (units.length > 1) {
            String cents = units[1];
            if (units[1].length() > 2) {
                cents = units[1].substring(0,2);
            }
            priceSb.append(".").append(cents);
        } else {
            priceSb.append(".").append("00");
        }
        return priceSb.toString();
    }

    /**
     * 渲染数据
     * @param holder
     * @param data
     * @param position
     */
    private void renderShareGoodsData(final SepcificationCViewHolder holder, MessageVO data, int position) {
        try {
            holder.spLogo.setPlaceHoldForeground(mContext.getResources().getDrawable(R.drawable.uik_placeholder_loading_head));
            final ShareGoodsMsgVO goodsMsgVO =(ShareGoodsMsgVO) data.content;
            if (Env.isDebug()) {
                MessageLog.e("AbMessageResProcessor", "UI--消息上屏图片开始加载 " + goodsMsgVO.picUrl);
            }
            holder.spLogo.setStrategyConfig(ImageStrategyConfig
                    .a("default", 72)
                    .a(TaobaoImageUrlStrategy.ImageQuality.q75).a());
            // The success listener only logs in debug builds.
            holder.spLogo.succListener(new ImageEventListener<ImageSuccessEvent>() {

                @Override
                public boolean onHappen(ImageSuccessEvent imageEvent) {
                    if (Env.isDebug()) {
                        MessageLog.e("AbMessageResProcessor", "UI--消息上屏图片！url=" + imageEvent.getUrl() +", 是否从内存缓存加载=" + imageEvent.isFromMemoryCache() + ", 宽=" + imageEvent.getDrawable().getBitmap().getWidth() + ", 高=" + imageEvent.getDrawable().getBitmap().getHeight());
                    }
                    return false;
                }
            });
            if (spProvider != null) {
                holder.spLogo.setTag(com.taobao.message.ui.R.id.uik_image_tag_start_download_time, goodsMsgVO.picUrl);
            }
            holder.spLogo.setImageUrl(goodsMsgVO.picUrl);
            // With an empty price, spPrice is cleared so a recycled holder shows no old price.
            if (!TextUtils.isEmpty(goodsMsgVO.price)) {
                // For "100-200" the shown text is built from "100.00", styled by PriceUtil at
                // priceTextSize.
                String price = format(goodsMsgVO.price);
                holder.spPrice.setText(PriceUtil.processPrice(price, priceTextSize));
            } else {
                holder.spPrice.setText("");
            }

            // goods label
            try {
                // The first bind for a message creates the label view and schedules its render 100
                // ms later on the UI handler, so the flags read below are those of the unrendered
                // view. Later changes reach the row through onReceive, which rebinds it with the
                // cached view.
                GoodsLabelCardView goodsLabelCardView = goodsLabelCardViewCache.get(getCacheKey(data));
                // cache not exist
                if (goodsLabelCardView == null){
                    goodsLabelCardView = new GoodsLabelCardView(mContext,data,goodsMsgVO,
                            ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
                    final GoodsLabelCardView finalGoodsLabelCardView = goodsLabelCardView;
                    UIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Render failures are caught and logged inside the Runnable so
                                // they cannot escape onto the UI handler.
                                finalGoodsLabelCardView.render();
                            } catch (Throwable e) {
                                MessageLog.e("AbsComponent", e.toString());
                            }
                        }
                    }, 100);
                    goodsLabelCardViewCache.put(getCacheKey(data),goodsLabelCardView);
                }

                // When the label view supplies its own price, the plain price text is hidden and
                // the label is shown in the price layout instead.
                if (goodsLabelCardView.isPriceNeedShow()) {
                    holder.spPrice.setVisibility(View.GONE);
                    holder.spPriceLayout.removeAllViews();
                    // The cached label view may still sit in another, recycled holder's layout,
                    // and Android refuses to add a view that already has a parent, so it is
                    // detached first.
                    if (goodsLabelCardView.getPriceLabel().getParent() != null) {
                        ((ViewGroup) (goodsLabelCardView.getPriceLabel().getParent())).removeView(goodsLabelCardView.getPriceLabel());
                    }
                    holder.spPriceLayout.addView(goodsLabelCardView.getPriceLabel());
                    holder.spPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.spPrice.setVisibility(View.VISIBLE);
                    holder.spPriceLayout.setVisibility(View.GONE);
                }

                if (goodsLabelCardView.isTagNeedShow()) {
                    holder.spLabelLayout.removeAllViews();
                    if (goodsLabelCardView.getTagLabel().getParent() != null) {
                        ((ViewGroup) (goodsLabelCardView.getTagLabel().getParent())).removeView(goodsLabelCardView.getTagLabel());
                    }
                    holder.spLabelLayout.addView(goodsLabelCardView.getTagLabel());

                    // A non-Boolean tag means the layout has not finished a fade-in yet, so it
                    // fades in. Once the animation ends the tag is true and later binds just show
                    // it. The tag stays on the holder, so a recycled holder does not fade again.
                    if (holder.spLabelLayout.getTag() == null || !(holder.spLabelLayout.getTag() instanceof Boolean)) {
                        showWithAlphaAnimation(holder.spLabelLayout);
                    } else if ((boolean) holder.spLabelLayout.getTag()) {
                        holder.spLabelLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a tag label the layout is emptied but left visible.
                    holder.spLabelLayout.removeAllViews();
                    holder.spLabelLayout.setVisibility(View.VISIBLE);

                }
            } catch (Throwable e) {
                MessageLog.e("AbsComponent", e.toString());
            }
            // title
            holder.spTitle.setText(goodsMsgVO.title);

            // footer icon
            String footerIcon = goodsMsgVO.footerIcon;
            // Reloads the footer icon only when its URL changes, so rebinding the same message
            // does not restart the image load.
            if (!TextUtils.equals(holder.spIcon.getImageUrl(), footerIcon)) {
                if (spProvider != null) {
                    holder.spIcon.setTag(com.taobao.message.ui.R.id.uik_image_tag_start_download_time, footerIcon);
                }
                holder.spIcon.setImageUrl(footerIcon);
            }


            String footerText = goodsMsgVO.footerText;
            holder.spTipLeft.setText(footerText);

            // tip
            String footerRightText = goodsMsgVO.footerRightText;
            // The right-hand tip prefers footerRightText, falls back to subDesc, and is hidden
            // when both are empty.
            if (TextUtils.isEmpty(footerRightText)) {
                if (!TextUtils.isEmpty(goodsMsgVO.subDesc)) {
                    holder.spTipRight.setVisibility(View.VISIBLE);
                    holder.spTipRight.setText(goodsMsgVO.subDesc);
                } else {
                    holder.spTipRight.setVisibility(View.GONE);
                }
            } else {
                holder.spTipRight.setVisibility(View.VISIBLE);
                holder.spTipRight.setText(footerRightText);
            }

            //pageUrl
            String pageUrl = goodsMsgVO.extActionUrl;
            if (!TextUtils.isEmpty(pageUrl)) {
                // onClick reads this tag as the target URL. An empty string means tapping the card
                // does nothing.
                holder.itemView.setTag(pageUrl);
            } else {
                holder.itemView.setTag("");
            }
            // The message and position tags are read by onLongClick to build the long-press event.
            holder.itemView.setTag(R.id.message_bubble_view_messagevo_key,data);
            holder.itemView.setTag(R.id.message_bubble_view_messageposition_key,position);
        } catch (Throwable e) {
            MessageLog.e("AbsComponent", Log.getStackTraceString(e));
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }



    /**
     * Fills the C1 card from the original-data JSON. Each optional field hides its view when
     * empty.
     */
    private void renderC1Data(final SepcificationCViewHolder holder ,
                              String originJson,final MessageVO data,final int position){
        try {
            // Tags are cleared before parsing so that, if parsing fails, a recycled holder keeps
            // no stale URL and clicks stay inert.
            holder.itemView.setTag("");
            holder.spBtn.setTag("");
            holder.itemView.setTag(R.id.message_bubble_view_messagevo_key,data);
            holder.itemView.setTag(R.id.message_bubble_view_messageposition_key,position);
            JSONObject jsonObject = new JSONObject(originJson);
            // optString returns an empty string for a missing key, so absent fields fall through
            // to the hide branches below.
            String picUrl = jsonObject.optString("picUrl");
            holder.spLogo.setImageUrl(picUrl);
            if (spProvider != null) {
                holder.spLogo.setTag(R.id.uik_image_tag_start_download_time, picUrl);
            }
            String title = jsonObject.optString("title");
            holder.spTitle.setText(title);
            String price = jsonObject.optString("price");
            if (TextUtils.isEmpty(price)) {
                holder.spPriceLayout.setVisibility(View.GONE);
            } else {
                holder.spPriceLayout.setVisibility(View.VISIBLE);
                // Splits the price like formatSimplePrice but across two views: "39.9" shows "39"
                // and ".9", "39" shows "39" and ".00", and "39.999" shows "39" and ".99".
                String[] units = price.split("\\.");
                if (units.length > 0) {
                    holder.spPrice.setText(units[0]);
                }
                if (units.length > 1) {
                    String cents = units[1];
                    if (units[1].length() > 2) {
                        cents = units[1].substring(0, 2);
                    }
                    holder.spPriceEnd.setText("." + cents);
                } else {
                    holder.spPriceEnd.setText(".00");
                }
            }
            String subDesc = jsonObject.optString("subDesc");
            if (TextUtils.isEmpty(subDesc)) {
                holder.spPriceRightText.setVisibility(View.GONE);
            } else {
                holder.spPriceRightText.setVisibility(View.VISIBLE);
                holder.spPriceRightText.setText(subDesc);
            }
            String tagImgUrl = jsonObject.optString("tagImgUrl");
            if (TextUtils.isEmpty(tagImgUrl)) {
                holder.spPriceRightImage.setVisibility(View.GONE);
            } else {
                holder.spPriceRightImage.setVisibility(View.VISIBLE);
                holder.spPriceRightImage.setImageUrl(tagImgUrl);
                if (spProvider != null) {
                    holder.spPriceRightImage.setTag(R.id.uik_image_tag_start_download_time, tagImgUrl);
                }
            }
            String footerIcon = jsonObject.optString("footerIcon");
            holder.spIcon.setImageUrl(footerIcon);
            if (spProvider != null) {
                holder.spIcon.setTag(R.id.uik_image_tag_start_download_time, footerIcon);
            }
            String footerText = jsonObject.optString("footerText");
            holder.spTipLeft.setText(footerText);
            String footerTip = jsonObject.optString("footerTip");
            if (TextUtils.isEmpty(footerTip)) {
                holder.spTipRight.setVisibility(View.GONE);
            } else {
                holder.spTipRight.setVisibility(View.VISIBLE);
                holder.spTipRight.setText(footerTip);
            }
            String btn = jsonObject.optString("btn");
            if (TextUtils.isEmpty(btn)) {
                holder.spBtn.setVisibility(View.GONE);
            } else {
                holder.spBtn.setVisibility(View.VISIBLE);
                holder.spBtn.setText(btn);
            }
            // The stamp is an image URL shown as a seal over the card.
            String stamp = jsonObject.optString("stamp");
            if (TextUtils.isEmpty(stamp)) {
                holder.spSeal.setVisibility(View.GONE);
            } else {
                holder.spSeal.setVisibility(View.VISIBLE);
                holder.spSeal.setImageUrl(stamp);
                if (spProvider != null) {
                    holder.spSeal.setTag(R.id.uik_image_tag_start_download_time, stamp);
                }
            }
            String extActionUrl = jsonObject.optString("extActionUrl");
            if (!TextUtils.isEmpty(extActionUrl)) {
                holder.itemView.setTag(extActionUrl);
            } else {
                holder.itemView.setTag("");
            }
            // Stored on the button so a button tap sends btnAction rather than the card's
            // extActionUrl.
            String btnAction = jsonObject.optString("btnAction");
            if (!TextUtils.isEmpty(btnAction)) {
                holder.spBtn.setTag(btnAction);
            } else {
                holder.spBtn.setTag("");
            }
            // onClick places this message in the bubble event's object when the button is tapped.
            holder.spBtn.setTag(R.id.local_message_view_btn_message_id_key,data.originMessage);


            holder.itemView.setTag(R.id.message_bubble_view_messagevo_key,data);
            holder.itemView.setTag(R.id.message_bubble_view_messageposition_key,position);

        } catch (JSONException e) {
            MessageLog.e("AbsComponent", e);
        }catch (Throwable e){
            MessageLog.e("AbsComponent", e);
        }

    }

    /**
     * Reuses and mutates the holder's existing params when present, otherwise creates
     * RelativeLayout params. Goods cards are b2Width wide and wrap their height; C1 cards are
     * fixed at b2Width × b2Height.
     */
    private ViewGroup.LayoutParams generateItemLayoutParams(SepcificationCViewHolder holder,MessageVO data){
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (null==params){
            if(isShareGoodsMessage(data)){
                params = new RelativeLayout.LayoutParams(goodsCardWidth, goodsCardHeight);
            }else {
                params = new RelativeLayout.LayoutParams(b2Width,b2Height);
            }
        }else {
            if(isShareGoodsMessage(data)){
                params.width = goodsCardWidth;
                params.height = goodsCardHeight;
            }else {
                params.width = b2Width;
                params.height = b2Height;
            }

        }

        return params;
    }


    /**
     * Handles both card and button taps. The plain tag must be a String, which both render paths
     * ensure. An event is dispatched only when the URL is non-empty and the action service exists.
     */
    @Override
    public void onClick(View v) {
        final String pageUrl = (String) v.getTag();
        if (!TextUtils.isEmpty(pageUrl) && dynamicCardService != null) {
            Message message = (Message) v.getTag(R.id.local_message_view_btn_message_id_key);
            BubbleEvent<Message> bubbleEvent = new BubbleEvent<>(EVENT_BUBBLE_C1_CLICK);
            bubbleEvent.object = message;
            bubbleEvent.strArg0 = pageUrl;
            dispatch(bubbleEvent);
        }
    }

    /**
     * The parent always sees the event first, and its result is ignored. For the C1 click the URL
     * is wrapped in a one-item list and run by the action service. The callbacks are empty, so the
     * outcome is not reported back. Returns true only for that event.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        super.handleEvent(bubbleEvent);
        if (bubbleEvent == null) {
            return false;
        }

        if(TextUtils.equals(bubbleEvent.name,EVENT_BUBBLE_C1_CLICK)){
            final String url = bubbleEvent.strArg0;
            List<String> urls = new ArrayList<>();
            urls.add(url);
            // mContext is the activity captured in componentWillMount, which the action service
            // receives here.
            dynamicCardService.callActions(mContext, urls, getRuntimeContext().getIdentifier(), null, null, new IWXActionService.IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> result) {
                }

                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onSuccessResultIntent(int code, Intent intent) {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * Packs the message, source view and, when set, its position into the event data, and also
     * places the message in object. It always returns true, which consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        BubbleEvent<MessageVO> bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", v.getTag(R.id.message_bubble_view_messagevo_key));
        bubbleEvent.data.put("MPMMLSourceBubble", v);
        Object msgPos = v.getTag(com.taobao.message.container.common.R.id.message_bubble_view_messageposition_key);
        // The position is added only if a bind has tagged this view.
        if (msgPos != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", msgPos);
        }
        bubbleEvent.object = (MessageVO) v.getTag(R.id.message_bubble_view_messagevo_key);
        dispatch(bubbleEvent);
        return true;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * Destroys every cached label view when the component unmounts.
     */
    @Override
    public void componentWillUnmount(){
        super.componentWillUnmount();
        for (GoodsLabelCardView goodsLabelCardView :goodsLabelCardViewCache.values()){
            if (goodsLabelCardView != null){
                goodsLabelCardView.destroy();
            }
        }
    }

    /**
     * On a WeexContainerModuleEvent with intArg0 0, passes the view id to every cached label view.
     * Each one that now needs a tag or price rebinds its row through a single-item change
     * notification. The parent's onReceive always runs afterwards.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(NotifyEvent<?> notifyEvent) {
        if ("WeexContainerModuleEvent".equals(notifyEvent.name)) {
            if (notifyEvent.intArg0 == 0) {
                String viewid = notifyEvent.strArg0;
                List<MessageVO> messages = getParentComponent().getMessageVOList();
                for (Map.Entry<MsgCode, GoodsLabelCardView> entry : goodsLabelCardViewCache.entrySet()) {
                    GoodsLabelCardView goodsLabelCardView = entry.getValue();
                    if (goodsLabelCardView != null) {
                        goodsLabelCardView.setViewShow(viewid);
                        if (goodsLabelCardView.isTagNeedShow() || goodsLabelCardView.isPriceNeedShow()) {
                            // indexOf uses equals on the current list, so label views whose
                            // message is no longer listed are skipped.
                            if (messages.indexOf(goodsLabelCardView.getMessageVO()) >= 0) {
                                messageFlow.notifyItemRangeChanged(messages.indexOf(goodsLabelCardView.getMessageVO()), 1, null);
                            }

                        }
                    }

                }

            }
        }
        super.onReceive(notifyEvent);
    }
    /**
     * Fades the view from 0 to 1 alpha over 300 ms. Only on completion is it made visible and
     * tagged true, which the bind path treats as "already shown".
     */
    private void showWithAlphaAnimation(final View view) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setTag(true);
            }
        });
        animator.start();
    }
    /**
     * Messages with the same code share one cached label view.
     */
    private MsgCode getCacheKey(MessageVO messageVO){
        return ((Message)messageVO.originMessage).getCode();
    }
    /**
     * Either signal is enough: message type 111, or content already parsed as ShareGoodsMsgVO.
     */
    private boolean isShareGoodsMessage(MessageVO messageVO){
        return ((Message)messageVO.originMessage).getMsgType() == 111 || messageVO.content instanceof ShareGoodsMsgVO;
    }
    /**
     * 分享商品消息的 viewType
     */
    public static final class GoodsViewType {
        /**
         * The three goods types are consecutive values above this base: 7274497, 7274498 and
         * 7274499.
         */
        private static int viewType = 7274496;
        public static int LEFT = viewType + 1;
        public static int RIGHT = viewType + 2;
        public static int CENTER = viewType + 3;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // No presenter: this component renders and handles events directly.
        return null;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        // No separate view implementation: the bubbles are rendered here.
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Holds the views of both layouts. Each create method fills only its own subset, and each
     * render path reads only that subset.
     */
    static final class SepcificationCViewHolder extends RecyclerView.ViewHolder {

        TUrlImageView spLogo;
        TextView spTitle;
        LinearLayout spPriceLayout;

        TextView spPrice;
        LinearLayout spLabelLayout;
        TextView spPriceEnd;
        TextView spPriceRightText;
        TUrlImageView spPriceRightImage;

        TUrlImageView spIcon;
        TextView spTipLeft;
        TextView spTipRight;

        TextView spBtn;

        TUrlImageView spSeal;

        SepcificationCViewHolder(View itemView) {
            super(itemView);
        }
    }
}

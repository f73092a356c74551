/*
 * Renders a price block from a PriceViewModel into a container. It adds, in order, a wrapping
 * title row (main price, optional sub-price and tags), single-line descriptions, and a wrapping
 * row of extra prices. Each price becomes one TextView whose SpannableString is built from
 * SpanInfo records (color, absolute size, strikethrough), and those records become real span
 * objects by reflection. The int level 1, 2 or 3 selects title, sub-title or extra-price sizing
 * and default colors. bindModel wipes and rebuilds the rows, and a registered handler patches
 * price and subPrice on the saved model and then rebinds on the main thread.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.PlatformUtils;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.AutoWrapLineLayout;
import com.taobao.android.detail.kit.view.widget.main.WidthVariableImageView;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode.PriceData;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode.PriceDescData;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode.PriceTag;
import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.event.basic.EmptyEvent;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.main.PriceViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 价格Render
 */
public class PriceHolder2 extends DetailViewHolder<PriceViewModel> {

    /**
     * Resolved once when the class loads, from the same color resource getLevelColor falls back
     * to; used for a tag's text and border when it has no bgColor.
     */
    private static final int DEFAULT_PRICE_COLOR = DeviceInfo2.getResources().getColor(2131100395);

    /**
     * Every render pass adds its rows here, and bindModel empties it first.
     */
    private LinearLayout container;

    /**
     * Registered for event id 20203 in the constructor, so an update can arrive before inflateView
     * or bindModel; updatePrice returns FAILURE until both container and priceModel are set.
     */
    private PriceEventHandler eventHandler = new PriceEventHandler();

    /** 当前渲染数据 */
    private PriceViewModel priceModel;

    /**
     * Kept so release can detach the long-click listener and remove its children.
     */
    private ViewGroup rootView;

    public PriceHolder2(Context context) {
        super(context);

        EventCenter.getInstance(context).register(20203, eventHandler);
    }

    @Override
    protected View inflateView(Context context) {
        rootView = (ViewGroup) View.inflate(context, 2131493296, null);
        container = (LinearLayout) rootView.findViewById(R.id.detail_price_container);

        // The long-click listener is attached only when DetailLogger reports a non-debuggable
        // build and the package name equals the hard-coded value; release checks the same
        // condition before clearing it.
        if (!DetailLogger.isDebuggable() && "com.taobao.taobao".equals(context.getPackageName())) {
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no regular click follows it.
                    EmptyEvent emptyEvent = new EmptyEvent();
                    EventCenter.post(context, emptyEvent);
                    return true;
                }
            });

        }

        // Stores the holder on its root view so code that has only the view can reach the holder.
        rootView.setTag(this);

        return rootView;
    }

    @Override
    protected void bindModel(PriceViewModel vModel) {
        // Clearing first keeps repeated binds, including the rebind from PriceEventHandler, from
        // stacking duplicate rows.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // 保存当前VModel
        this.priceModel = vModel;

        // 开始渲染
        renderAll(vModel, container);
    }

    /**
     * Children are appended in this order, so descriptions sit between the title row and the
     * extra-price row; each renderer returns without adding anything when its data is missing.
     */
    private void renderAll(PriceViewModel vModel, LinearLayout container) {
        renderTitleRow(vModel, container);
        renderDescriptions(vModel, container);
        renderPriceRow(vModel, container);
    }

    /**
     * 渲染标题区. 标题区包括标题与标签
     */
    private void renderTitleRow(PriceViewModel vModel, LinearLayout container) {
        // With no main price the whole row is skipped, so sub-price and tags are dropped even if
        // present. Otherwise the title is built at level 1 and given 5 dp of right padding. The
        // row joins the container before the sub-title and then the tags are appended to it.
        if (vModel.price == null) {
            return;
        }

        // Items wrap onto new lines, are aligned to the bottom of each line, and are spaced by
        // SIZE_4.
        AutoWrapLineLayout titleRowContainer = new AutoWrapLineLayout(context);
        titleRowContainer.setLineGravity(Gravity.BOTTOM);
        titleRowContainer.setItemSpacing(DeviceInfo2.SIZE_4);

        // title
        TextView titleView = createPriceView(vModel.price, 1);
        if (titleView != null) {
            titleView.setPadding(0, 0, (int) (5 * DeviceInfo2.screen_density), 0);
            titleRowContainer.addView(titleView);
        }

        container.addView(titleRowContainer);

        // 渲染sub title
        renderSubTitle(vModel, titleRowContainer);

        // 渲染tags
        renderTags(vModel, titleRowContainer);
    }

    private void renderSubTitle(PriceViewModel vModel, ViewGroup container) {
        if (vModel.subPrice == null) {
            return;
        }

        // Level 2 picks sub-title sizes and the level-2 default color; a null view (empty
        // priceText) adds nothing. After adding, adjustView gets offsets 0 and minus 3 dp scaled
        // by screen density.
        TextView subTitleView = createPriceView(vModel.subPrice, 2);
        if (subTitleView != null) {
            container.addView(subTitleView);
            if (container instanceof AutoWrapLineLayout) {
                (((AutoWrapLineLayout) container)).adjustView(subTitleView,
                        0, -(int) (3 * DeviceInfo2.screen_density));
            }
        }

    }

    /**
     * 渲染标签：支持文字与图片，如果指定了文字，就只展示文字
     */
    private void renderTags(PriceViewModel vModel, ViewGroup container) {
        // Tags that yield no view (a null tag, or one with neither text nor icon) are skipped;
        // each added tag gets an adjustView offset of minus 5 dp.
        if (vModel.priceTags == null || vModel.priceTags.isEmpty()) {
            return;
        }

        for (PriceTag priceTag : vModel.priceTags) {
            View tagView = createTagView(priceTag);
            if (tagView == null) {
                continue;
            }
            container.addView(tagView);
            if (container instanceof AutoWrapLineLayout) {
                (((AutoWrapLineLayout) container)).adjustView(tagView,
                        0, -(int) (5 * DeviceInfo2.screen_density));
            }
        }
    }

    /**
     * 渲染价格区
     */
    private void renderPriceRow(PriceViewModel vModel, LinearLayout container) {
        // 没有价格,就不渲染
        if (vModel.extraPrices == null || vModel.extraPrices.isEmpty()) {
            return;
        }

        // A single wrapping row with SIZE_10 item spacing and SIZE_2 top and bottom margins holds
        // every extra price, each built at level 3.
        AutoWrapLineLayout priceRowContainer = new AutoWrapLineLayout(context);
        priceRowContainer.setLineGravity(Gravity.BOTTOM);
        priceRowContainer.setItemSpacing(DeviceInfo2.SIZE_10);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DeviceInfo2.SIZE_2;
        layoutParams.topMargin = DeviceInfo2.SIZE_2;
        container.addView(priceRowContainer, layoutParams);

        for (PriceData priceData : vModel.extraPrices) {
            TextView priceView = createPriceView(priceData, 3);
            if (priceView == null) {
                continue;
            }

            // 强制使用统一字号
            priceView.setIncludeFontPadding(true);
            // Replaces the view's base text size and turns font padding back on after
            // createPriceView disabled it; level-3 size spans use this same dimension, so text
            // outside any size span matches too.
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(2131165621));

            priceRowContainer.addView(priceView);
        }
    }

    private void renderDescriptions(PriceViewModel vModel, LinearLayout container) {
        // 没有数据,就不渲染
        if (vModel.priceDescs == null || vModel.priceDescs.isEmpty()) {
            return;
        }

        // Valid descriptions share one vertical sub-layout as wide as the container; this
        // sub-layout is added even if every entry is then skipped for being null or having empty
        // text.
        LinearLayout descContainer = new LinearLayout(context);
        descContainer.setOrientation(LinearLayout.VERTICAL);
        container.addView(descContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (PriceDescData descData : vModel.priceDescs) {
            if (descData == null || TextUtils.isEmpty(descData.text)) {
                continue;
            }
            TextView descView = new TextView(context);
            // Each description is clipped to one line with a trailing ellipsis; its color comes
            // from descData.color when set, else from a fixed resource color.
            descView.setMaxLines(1);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setText(descData.text);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(2131165620));
            // 设置默认颜色
            descView.setTextColor(TextUtils.isEmpty(descData.color) ? context.getResources().getColor(2131100457) : ColorParser.parseColor(descData.color));
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DeviceInfo2.SIZE_2;
            layoutParams.topMargin = DeviceInfo2.SIZE_2;
            descContainer.addView(descView, layoutParams);
        }
    }
    /**
     * 创建价格文本
     */
    private SpannableString buildPriceText(PriceData priceData, int level) {
        // Returns null when priceText is empty, so no view is made even if a title, sign or
        // description exists. Example at level 3 with title "A", sign "¥", priceText "12.50-15"
        // and lineThrough gives text "A ¥12.50-15" with color [0,2), size [0,3), "12" at sizeLevel
        // 2 [3,5), ".50" [5,8), "-" [8,9), "15" [9,11), an empty span [11,11) and strikethrough
        // [2,11).
        if (priceData == null || TextUtils.isEmpty(priceData.priceText)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        ArrayList<SpanInfo> spanList = new ArrayList<SpanInfo>();
        // offset holds the title's length, so the sign's size span runs from 0 to just past the
        // sign; startIndex stays 0 until the description part.
        int startIndex = 0;
        int offset = 0;
        int endIndex = 0;
        int priceDataPriceCharTextLength = 0;
    
        // 标题
        if (!TextUtils.isEmpty(priceData.priceTitle)) {
        	// The trailing space separates title from price. At level 1 the fallback title color
        	// is the level-3 color rather than level 1's; other levels use their own level color.
        	String priceDataPriceTitle = priceData.priceTitle + " ";
            String priceDataPriceTitleColor = priceData.priceTitleColor;
            sb.append(priceDataPriceTitle);
            endIndex = priceDataPriceTitle.length();
            offset = offset + endIndex;
            if (level == 1) {
                spanList.add(new SpanInfo(ForegroundColorSpan.class, startIndex, startIndex + endIndex, (TextUtils.isEmpty(priceDataPriceTitleColor) ? 
                		this.getLevelColor(3) : ColorParser.parseColor(priceDataPriceTitleColor)),0));
            } else {
                spanList.add(new SpanInfo(ForegroundColorSpan.class,
                        startIndex, startIndex + endIndex, (TextUtils.isEmpty(priceDataPriceTitleColor) ? this.getLevelColor(level) : ColorParser.parseColor(priceDataPriceTitleColor)), 0));
            }
        }
        // Start of the sign, or of the number when there is no sign; the strikethrough begins
        // here, so the title is never struck through.
        int priceStartIndex = sb.length();
          
        // 货币符号，字号区间从文本开头算起
        if (!TextUtils.isEmpty(priceData.priceChar)) {
            sb.append(priceData.priceChar);
            endIndex = offset + priceData.priceChar.length();
            addSizeSpan(spanList, startIndex, startIndex + endIndex, level, 1);
            // The sign's length is counted only with lineThrough, because it is read only to place
            // the strikethrough end.
            if (priceData.lineThrough) {
                priceDataPriceCharTextLength = priceDataPriceCharTextLength + priceData.priceChar.length();
            }
        }
        
        // 价格
        if (!TextUtils.isEmpty(priceData.priceText)) {
            appendNumberText(sb, spanList, priceData.priceText, level);
            if (priceData.lineThrough) {
                // Covers the sign and the whole priceText, hyphens and decimal parts included.
                spanList.add(new SpanInfo(StrikethroughSpan.class,
                        priceStartIndex, priceStartIndex + (priceDataPriceCharTextLength + priceData.priceText.length()), 0, 0));
            }
        }

        // 描述
        if (!TextUtils.isEmpty(priceData.priceDesc)) {
            // The description gets a sizeLevel 1 span and always a fixed resource color; the two
            // spaces appended after it fall outside every span.
            sb.append(" ");// 描述前一个空格
            startIndex = sb.length();
            sb.append(priceData.priceDesc);
            endIndex = startIndex + priceData.priceDesc.length();
            addSizeSpan(spanList, startIndex, endIndex, level, 1);
            spanList.add(new SpanInfo(ForegroundColorSpan.class,
                    startIndex, endIndex, this.context.getResources().getColor(2131100362), 0));
            sb.append("  ");
        }
        

        // A null result here, meaning no span was recorded, also makes createPriceView return
        // null.
        SpannableString spanText = buildSpannable(sb, spanList);
        spanList.clear();
        return spanText;
    }

    /**
     * Adds one AbsoluteSizeSpan for the level and part: sizeLevel 2 is a number's integer part, 1
     * everything else. Level 1 uses one dimension for parts 1 and 3 and another for 2; level 2
     * shares one across 1 and 2; level 3 ignores sizeLevel. An unlisted sizeLevel at levels 1 or 2
     * keeps SIZE_16; any other level adds no span.
     */
    private void addSizeSpan(ArrayList<SpanInfo> spanList, int start, int end, int level, int sizeLevel) {
        int sizeInPixel = DeviceInfo2.SIZE_16;
        switch (level) {
            case 1:
                switch (sizeLevel) {
                    case 1:
                        sizeInPixel = this.context.getResources().getDimensionPixelOffset(2131165643);
                        break;
                    case 2:
                        sizeInPixel = this.context.getResources().getDimensionPixelOffset(2131165642);
                        break;
                    case 3:
                        sizeInPixel = this.context.getResources().getDimensionPixelOffset(2131165643);
                        break;
                }
                break;
            case 2:
                switch (sizeLevel) {
                    case 1:
                    case 2:
                        sizeInPixel = this.context.getResources().getDimensionPixelOffset(2131165655);
                        break;
                    case 3:
                        sizeInPixel = this.context.getResources().getDimensionPixelOffset(2131165656);
                        break;
                }
                break;
            case 3:
                sizeInPixel = this.context.getResources().getDimensionPixelOffset(2131165621);
                break;
            default:
                return;
        }
        spanList.add(new SpanInfo(AbsoluteSizeSpan.class,
                start, end, sizeInPixel, 0));
    }

    
    /**
     * Appends a number that may be a range, piece by piece: each '-' between pieces gets a
     * sizeLevel 1 span, the part before a piece's first '.' gets sizeLevel 2, and the rest of that
     * piece, dot included, gets sizeLevel 1.
     */
    private void appendNumberText(StringBuilder sb, ArrayList<SpanInfo> spanList, String value, int level) {
        if (sb == null || spanList == null || TextUtils.isEmpty(value)) {
            return;
        }

        // A leading '-' yields an empty first piece, which is skipped, but the hyphen is still
        // appended before the second piece.
        String[] texts  = value.split("-");
        if (texts.length > 0) {
            for (int j = 0; j < texts.length; j++) {
                if (j > 0) {
                    int startIndex = sb.length();
                    sb.append("-");
                    addSizeSpan(spanList, startIndex, startIndex + 1, level, 1);
                }
                if (!TextUtils.isEmpty(texts[j])) {
                    // The dot is quoted because split takes a regex. For "12.50" the first part is
                    // "12" and substring adds ".50"; a piece without a dot leaves an empty
                    // remainder with a zero-length span.
                    String[] integerNumber = texts[j].split(Pattern.quote("."));
                    if (integerNumber.length > 0) {
                        int start = sb.length();
                        sb.append(integerNumber[0]);
                        addSizeSpan(spanList, start, start + integerNumber[0].length(), level,2);
                        start = sb.length();
                        sb.append(texts[j].substring(integerNumber[0].length()));
                        addSizeSpan(spanList, start, start + (texts[j].length() - integerNumber[0].length()), level, 1);
                    }
                }
            }
        }
    }

    /**
     * Each record becomes a span through the first public constructor that takes either no
     * arguments or exactly one int, and SpanInfo.value is passed as that int. Every span uses
     * SPAN_EXCLUSIVE_EXCLUSIVE. Returns null for empty text or an empty record list.
     */
    private SpannableString buildSpannable(StringBuilder sb, ArrayList<SpanInfo> spanList) {
        if (sb == null || sb.length() <= 0 || spanList == null || spanList.isEmpty()) {
            return null;
        }

        SpannableString spanableString = new SpannableString(sb.toString());
        if (!spanList.isEmpty()) {
            List<Class<?>> typeList = new ArrayList<Class<?>>();
            typeList.add(int.class);
            // 没有匹配的构造函数时沿用上一个span
            Object span = null;
            for (SpanInfo spanInfo : spanList) {
                try {
                    Constructor<?>[] cons = spanInfo.spanClass.getConstructors();
                    if (cons != null && cons.length > 0) {
                        for (Constructor<?> con : cons) {
                            Class<?>[] paramTypes = con.getParameterTypes();
                            if (paramTypes == null || paramTypes.length <= 0) {
                                span = con.newInstance();
                                break;
                            } else if (typeList.equals(Arrays.asList(paramTypes))) {
                                span = con.newInstance(spanInfo.value);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A reflection failure clears span, so that record adds nothing and the next
                    // record cannot reuse it.
                    span = null;
                }
                if (span != null) {
                    try {
                        spanableString.setSpan(span, spanInfo.start, spanInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        // If setSpan throws, for example on a range beyond the text, the string is
                        // returned with only the spans applied so far.
                        return spanableString;
                    }
                }
            }
        }
        return spanableString;
    }

    /**
     * level feeds buildPriceText and also picks the base text color when priceColor is empty;
     * color spans override it where set.
     */
    private TextView createPriceView(PriceData priceData, int level) {
        if (priceData == null) {
            return null;
        }

        SpannableString spanPriceText = buildPriceText(priceData, level);
        if (TextUtils.isEmpty(spanPriceText)) {
            return null;
        }

        TextView priceView = new TextView(context);
        priceView.setText(spanPriceText);
        priceView.setTextColor(TextUtils.isEmpty(priceData.priceColor) ? getLevelColor(level) : ColorParser.parseColor(priceData.priceColor));
        priceView.setIncludeFontPadding(false);
        return priceView;
    }

    /**
     * Levels 2 and 3 have their own resource colors; level 1 and any other value fall back to the
     * color DEFAULT_PRICE_COLOR is loaded from.
     */
    private int getLevelColor(int level) {
        switch (level) {
            case 2:
                return context.getResources().getColor(2131100428);
            case 3:
                return context.getResources().getColor(2131100362);
        }
        return context.getResources().getColor(2131100395);
    }

    /**
     * Gives a text tag when text is set, otherwise an icon tag when icon is set, otherwise null.
     */
    private View createTagView(PriceTag priceTag) {
        if (priceTag == null) {
            return null;
        }

        // 优先放置文字信息
        if (!TextUtils.isEmpty(priceTag.text)) {
            TextView tagView = new TextView(context);
            tagView.setText(priceTag.text);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            //天猫使用固定的颜色
            if (PlatformUtils.isTmall()) {
            	// When PlatformUtils.isTmall() is true, a fixed background, padding and text color
            	// are used and bgColor is ignored.
            	tagView.setBackgroundResource(2131231743);
            	tagView.setPadding(DeviceInfo2.SIZE_2, 0, DeviceInfo2.SIZE_2, 0);
            	tagView.setTextColor(context.getResources().getColor(2131100445));
            } else {
              //淘宝，使用标签颜色绘制文字与边框
            	int color;
            	// Otherwise bgColor, or DEFAULT_PRICE_COLOR, colors both the text and a 2 px
            	// border around a white background rounded by 4 px.
            	if(TextUtils.isEmpty(priceTag.bgColor)){
            		color = DEFAULT_PRICE_COLOR;
            	} else {
            		color = ColorParser.parseColor(priceTag.bgColor);
            	}
                tagView.setTextColor(color);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(4); //圆角
                gradientDrawable.setStroke(2, color); //边框
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                	tagView.setBackgroundDrawable(gradientDrawable);
                } else {
                    tagView.setBackground(gradientDrawable);
                }
                
                tagView.setPadding(DeviceInfo2.SIZE_2+2, 2, DeviceInfo2.SIZE_2+2, 2);
                tagView.setIncludeFontPadding(false);                
            }
            return tagView;
        }

        // 支持加载网络图片
        if (!TextUtils.isEmpty(priceTag.icon)) {
            WidthVariableImageView remoteImageView = new WidthVariableImageView(context);
            // The icon is 12 dp tall, with its width wrapping the image between 6 and 60 dp.
            int defaultHeight = DeviceInfo2.toPx(12);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, defaultHeight);
            remoteImageView.setLayoutParams(layoutParams);
            remoteImageView.setWidthRange(DeviceInfo2.toPx(6), DeviceInfo2.toPx(60));
            remoteImageView.setHeight(defaultHeight);

            Size2 size = new Size2();
            size.fullScreen = true;
            DetailImageLoader.getInstance(context).loadImage(remoteImageView, priceTag.icon, size);
            return remoteImageView;
        }

        return null;
    }

    /**
     * Handles the event registered in the constructor; handleEvent casts without checking, so only
     * PriceUpdateEvent instances may be routed here.
     */
    private class PriceEventHandler implements Event2 {

        @Override
        public EventOutcome handleEvent(Event event) {
            return updatePrice((PriceUpdateEvent) event);
        }

        public EventOutcome updatePrice(PriceUpdateEvent updateEvent) {
            // Returns FAILURE, changing nothing, when no model is bound or the view is not
            // inflated. Only non-null price and subPrice replace the saved values, so an event
            // with one keeps the other; tags, descriptions and extra prices stay as bound.
            if (priceModel == null || container == null || updateEvent == null) {
                return EventResult.FAILURE;
            }

            if (updateEvent.price != null) {
                priceModel.price = updateEvent.price;
            }

            if (updateEvent.subPrice != null) {
                priceModel.subPrice = updateEvent.subPrice;
            }

            // Rebinds the same model object, now modified, through the inherited bindData.
            bindData(priceModel);

            return EventResult.SUCCESS;
        }

        /**
         * Main-thread delivery is needed because the update edits the model and rebuilds views.
         */
        @Override
        public ThreadMode getThreadMode() {
            return ThreadMode.MainThread;
        }

    }

    /**
     * One pending span: its class, the half-open range [start, end), and the value passed to a
     * one-int constructor, a color or a pixel size; StrikethroughSpan gets 0 and takes no
     * argument.
     */
    private static class SpanInfo {
        public Class spanClass;
        public int start;
        public int end;
        public int value;
        public int flags;

        public SpanInfo(Class spanClass, int start, int end, int value, int flags) {
            this.spanClass = spanClass;
            this.start = start;
            this.end = end;
            this.value = value;
            this.flags = flags;
        }
    }

    /**
     * Clears the long-click listener under the same condition inflateView used to set it, then
     * empties the root view.
     */
    @Override
    public void release() {
        super.release();

        if (rootView != null) {
            if (!DetailLogger.isDebuggable() && "com.taobao.taobao".equals(context.getPackageName())) {
                rootView.setOnLongClickListener(null);
            }
            rootView.removeAllViews();
        }

    }
}

/*
 * Renders a title block in one of two layouts. The new one is a single-line title plus a colored
 * line of key properties. The classic one is the title with an optional leading icon, keyword
 * highlighting and a tag. Either is followed by a trailing image or a share button. inflateView
 * finds the views once, and bindModel resets text sizes before filling them. After setting text,
 * it posts a message to the holder's own Handler, and handleMessage shrinks the title or the props
 * line if the text does not fit. Share clicks are debounced and posted through EventCenter, and
 * long clicks on the title post a LongClickEvent.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.DetailModeUtils;
import com.taobao.android.detail.core.detail.kit.utils.TextLayoutUtils;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.datasdk.model.datamodel.node.Props2Node;
import com.taobao.android.detail.sdk.structure.DetailStructure;
import com.taobao.android.detail.sdk.vmodel.main.TitleViewModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing Handler.Callback lets the handler field deliver this holder's deferred text-fit
 * messages to handleMessage.
 */
public class TitleViewHolder2 extends DetailViewHolder<TitleViewModel> implements Handler.Callback {
    /**
     * 构造器
     *
     * @param context 上下文环境
     */
    public TitleViewHolder2(Context context) {
        super(context);
    }

    /**
     * Distinct codes; each is cleared before being resent, so at most one check of each kind is
     * pending.
     */
    private static final int MSG_WHAT_NEED_TO_MODIFY_TITLE_SIZE = 201;
    private static final int MSG_WHAT_NEED_TO_MODIFY_SUBTITLE_SIZE = 202;

    private TitleViewModel model;

    @Override
    protected void bindModel(TitleViewModel viewModel) {
        // Sizes are restored first because an earlier bind may have shrunk them; the messages sent
        // below then decide any shrink afresh.
        resetTextSize();
        this.model = viewModel;
        //新版商品标题
        if (DetailStructure.enableNewTitle && !TextUtils.isEmpty(model.newTitle) && (model.importantProps != null) && (model.importantProps.size() != 0)) {
            showSubtitle(model.newTitle, model.titleIconUrl);
            importantPropsText.setVisibility(View.VISIBLE);
            importantPropsText.setText(buildImportantProps(model.importantProps));
            tagText.setVisibility(View.GONE);
        } else {
            importantPropsText.setVisibility(View.GONE);
            showTitleWithIcon(model.title, model.titleIconUrl, TitleViewModel.highlightKeywords);
            if (viewModel.showTitleTag && !TextUtils.isEmpty(viewModel.titleTag)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(viewModel.titleTag);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }

        // The visibility of the image, label and icon is set in both branches, so a rebound holder
        // never keeps the previous set.
        if (!TextUtils.isEmpty(viewModel.trailImageUrl)) {
            shareLabelText.setVisibility(View.GONE);
            shareIconFont.setVisibility(View.GONE);
            trailingImage.setVisibility(View.VISIBLE);
            DetailImageLoader.getInstance(context).loadImage(trailingImage, viewModel.trailImageUrl);
        } else {
            trailingImage.setVisibility(View.GONE);
            shareLabelText.setVisibility(View.VISIBLE);
            shareIconFont.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(viewModel.shareText)){
                shareLabelText.setText(viewModel.shareText);
                // Default label colors are restored first because the gift branch turns the label
                // orange.
                shareLabelText.setTextColor(shareLabelDefaultColors);
                // A share type matching none of these four keeps whatever glyph and color the icon
                // already had.
                if(viewModel.shareType == TitleViewModel.ShareType.SHARE_TYPE_DEFAULT){
                    shareIconFont.setText(context.getString(R.string.detail_icon_share));
                    shareIconFont.setTextColor(context.getResources().getColor(R.color.detail_blue));
                }else if(viewModel.shareType == TitleViewModel.ShareType.SHARE_TYPE_PRESENT){
                    shareIconFont.setText(context.getString(R.string.detail_icon_huodong));
                    shareIconFont.setTextColor(context.getResources().getColor(R.color.detail_orange));
                }else if(viewModel.shareType == TitleViewModel.ShareType.SHARE_TYPE_GIFT){
                    shareIconFont.setText(context.getString(R.string.detail_icon_gift));
                    shareIconFont.setTextColor(context.getResources().getColor(R.color.detail_orange));
                    shareLabelText.setTextColor(context.getResources().getColor(R.color.detail_orange));
                }else if(viewModel.shareType == TitleViewModel.ShareType.SHARE_TYPE_AWARD){
                    shareIconFont.setText(context.getString(R.string.detail_icon_zhuang_bei));
                    shareIconFont.setTextColor(context.getResources().getColor(R.color.detailkit_red));
                }
                shareContainer.setContentDescription(viewModel.shareText);
            }
        }
    }

    /**
     * Description: 返回需要渲染到视图中的View
     *
     * @param parent 上下文实例
     */
    @Override
    protected View inflateView(Context parent) {
        // Uses the inherited context field, not the parameter.
        LinearLayout itemView = (LinearLayout) View.inflate(context, R.layout.detailkit_title_item_2, null);
        itemView.setTag(this);
        titleText = (TextView) itemView.findViewById(R.id.detail_main_title);
        // Default max lines, props text size and label colors are recorded once here so later
        // binds can restore them.
        titleDefaultMaxLines = titleText.getMaxLines();
        importantPropsText = (TextView) itemView.findViewById(R.id.detail_main_title_subtitle);
        importantPropsDefaultTextSizePx = importantPropsText.getTextSize();
        tagText = (TextView) itemView.findViewById(R.id.detail_main_title_tag);
        titleIcon = (AliImageView) itemView.findViewById(R.id.detail_main_title_icon);
        // Stores the title view on the icon, keyed by the icon's own id.
        titleIcon.setTag(R.id.detail_main_title_icon, titleText);
        titleText.setOnLongClickListener(longClickListener);
        shareContainer = (LinearLayout) itemView.findViewById(R.id.detail_main_share_container);
        shareIconFont = (TIconFontTextView) itemView.findViewById(R.id.detail_main_share_iconfont);
        trailingImage = (AliImageView) itemView.findViewById(R.id.detail_main_trailImageView);
        shareLabelText = (TextView) itemView.findViewById(R.id.detail_main_share_label);
        shareLabelDefaultColors = shareLabelText.getTextColors();
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // A click within 500 ms of the previous one is dropped, yet still updates
                // lastClickTime, so a rapid series stays suppressed; e.g. clicks at 0, 300 and 700
                // ms fire only at 0, because 700 is 400 ms after 300.
                if (nowTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    lastClickTime = nowTime;
                    return;
                } else {
                    lastClickTime = nowTime;
                }
                // Before the first bind the model is null, so the default share type is posted.
                if (model != null) {
                    EventCenter.post(context, new ShareEvent(model.shareType));
                } else {
                    EventCenter.post(context, new ShareEvent(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT));
                }

                ActionTracker.trackShareClick(context);
            }
        });
        if(DetailModeUtils.isNonImageMode()){
            View emptyLayout = itemView.findViewById(R.id.detail_main_non_image_empty_container);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setBackgroundColor(Color.WHITE);
        }

        return itemView;
    }

    private long lastClickTime = 0;

    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Handle system messages here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The message runs on the handler's looper after the posting call returns, so the check
        // sees text already set. A title that does not fit drops to 12dp with a 14dp icon, and
        // props that do not fit drop to 10dp.
        switch (msg.what) {
            case MSG_WHAT_NEED_TO_MODIFY_TITLE_SIZE:
                if (!TextLayoutUtils.isTextFit(titleText)) {
                    setTitleSizeAndIconHeight(12, 14);
                }
                return true;
            case MSG_WHAT_NEED_TO_MODIFY_SUBTITLE_SIZE:
                if (!TextLayoutUtils.isTextFit(importantPropsText)) {
                    setSubtitleTextSize(10);
                }
                // The subtitle case falls through to false, so the Handler also calls its own
                // handleMessage; the title case returns true and stops there.
                break;
        }
        return false;
    }

    private void setTitleSizeAndIconHeight(int titleSize, int iconHeight) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
        if (layoutParams != null) {
            // The height is written into the existing params object; with null params the icon
            // keeps its height.
            layoutParams.height = DeviceInfo2.toPx(iconHeight);
        }
    }

    private void setSubtitleTextSize(int size) {
        importantPropsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 控制 title 字体大小和 icon
     */
    public void showTitleWithIcon(String titleStr, String iconPathStr, String constraintStr) {
        // An empty title hides only the text; the icon's visibility stays as it was.
        if (TextUtils.isEmpty(titleStr)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            // Max lines are restored because showSubtitle limits the title to one line on a reused
            // view.
            titleText.setMaxLines(titleDefaultMaxLines);
            if (TextUtils.isEmpty(iconPathStr)) {
                titleIcon.setVisibility(View.GONE);
            } else {
                DetailImageLoader.getInstance(context).loadImage(titleIcon, iconPathStr);

                // The padded string goes to highlighting, so keyword matches are found in it,
                // spaces included.
                titleStr = "      " + titleStr;//圈位
                titleIcon.setVisibility(View.VISIBLE);
            }
            setHighlightedText(titleStr, constraintStr);
            if (handler != null) {
                handler.removeMessages(MSG_WHAT_NEED_TO_MODIFY_TITLE_SIZE);
                handler.sendEmptyMessage(MSG_WHAT_NEED_TO_MODIFY_TITLE_SIZE);
            }
        }
    }


    /**
     * 单行显示新版标题
     */
    public void showSubtitle(String titleStr, String iconPathStr) {
        // Unlike showTitleWithIcon, the title stays visible even when empty and gets no keyword
        // highlighting.
        titleText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(iconPathStr)) {
            titleIcon.setVisibility(View.GONE);
        } else {
            DetailImageLoader.getInstance(context).loadImage(titleIcon, iconPathStr);

            titleStr = "      " + titleStr;//圈位
            titleIcon.setVisibility(View.VISIBLE);
        }
        titleText.setMaxLines(1);
        titleText.setText(titleStr);
        if (handler != null) {
            // This message checks the props line, not the title, for fit.
            handler.removeMessages(MSG_WHAT_NEED_TO_MODIFY_SUBTITLE_SIZE);
            handler.sendEmptyMessage(MSG_WHAT_NEED_TO_MODIFY_SUBTITLE_SIZE);
        }
    }

    /**
     * The first loop builds name+value pairs joined by " | ", skipping items with an empty name or
     * value. The second loop walks the same items with the same filter to place spans, so both
     * filters must stay identical or the spans misalign. E.g. ("Brand","X"), ("","Y") and
     * ("Size","L") give "BrandX | SizeL": name 0–5, value 5–6, separator 6–9, name 9–13, value
     * 13–14.
     */
    private SpannableStringBuilder buildImportantProps(ArrayList<Props2Node.PropItem> importantProps) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < importantProps.size(); i++) {
            Props2Node.PropItem prop = importantProps.get(i);
            if (!TextUtils.isEmpty(prop.name) && !TextUtils.isEmpty(prop.value)) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(prop.name).append(prop.value);
            }
        }

        int start = 0;
        for (int i = 0; i < importantProps.size(); i++) {
            Props2Node.PropItem prop = importantProps.get(i);
            if (!TextUtils.isEmpty(prop.name) && !TextUtils.isEmpty(prop.value)) {
                // start is 0 only before the first kept item, since every kept item has a
                // non-empty name; each later item gets a separator span first.
                if (start != 0) {
                    final ForegroundColorSpan separteSpan = new ForegroundColorSpan(Color.parseColor("#D5D5D5"));
                    stringBuilder.setSpan(separteSpan, start, start + " | ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//" | "
                    start += " | ".length();
                }
                final ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                stringBuilder.setSpan(nameColorSpan, start, start + prop.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += prop.name.length();
                final ForegroundColorSpan valueColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                stringBuilder.setSpan(valueColorSpan, start, start + prop.value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += prop.value.length();
            }
        }

        return stringBuilder;
    }

    // 按逗号分隔的关键词（正则）高亮标题
    private void setHighlightedText(String title, String keywords) {
        if (titleText == null) {
            //容错
            return;
        }
        if (!TextUtils.isEmpty(keywords)){
            try {
                SpannableString style = new SpannableString(title);
                // Each comma-separated piece is compiled as a regular expression, and every match
                // gets the detail_brand_red color. Empty pieces, such as those from ",," or a
                // trailing comma, are skipped.
                for (String item : keywords.split(",")) {
                    if (!TextUtils.isEmpty(item)) {
                        Pattern pattern = Pattern.compile(item);
                        Matcher matcher = pattern.matcher(style);
                        while (matcher.find()) {
                            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_brand_red))
                                    , matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                }
                titleText.setText(style);
            }catch (Throwable e){
                titleText.setText(title);
            }
        }else {
            titleText.setText(title);
        }
    }

    /**
     * 恢复文字大小
     */
    public void resetTextSize() {
        // The props line is reset too, since handleMessage may have shrunk it to 10dp.
        setTitleSizeAndIconHeight(14, 14);
        // Restores the exact pixel size read at inflate time, so inflateView must already have
        // run.
        importantPropsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, importantPropsDefaultTextSizePx);
    }


    protected TextView titleText;
    protected LinearLayout shareContainer;
    protected TIconFontTextView shareIconFont;
    protected TextView shareLabelText;
    protected TextView importantPropsText;
    protected TextView tagText;
    protected AliImageView titleIcon;
    protected AliImageView trailingImage;
    private ColorStateList shareLabelDefaultColors;
    private int titleDefaultMaxLines;
    private float importantPropsDefaultTextSizePx;

    /**
     * Always consumes the long click. With a model bound, it posts the title view, the model's
     * extra data and its classic title, even while newTitle is shown.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (model == null) {
                return true;
            }
            LongClickEvent event = new LongClickEvent();
            event.titleView = titleText;
            event.extraData = model.extraData;
            event.title = model.title;
            EventCenter.post(context, event);
            return true;
        }
    };

    /**
     * Handler(Callback) binds to the looper of the thread that builds the holder, so fit checks
     * run on that thread.
     */
    private Handler handler = new Handler(this);
}

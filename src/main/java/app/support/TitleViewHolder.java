/*
 * Renders the product title block: either a title with optional icon and keyword highlighting plus
 * a tag, or a one-line props title with a coloured props line, followed by either a banner image
 * or a share button. bindData first restores default sizes, then picks a path; each path queues a
 * message to the holder's own Handler, and handleMessage later shrinks the text if it does not
 * fit. viewModel is kept for the long-click and share-click listeners, which post events through
 * EventCenter. Default max lines, props text size and share label colours are captured in
 * createView so each bind can undo the one before it.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.utils.TextLayoutUtils;
import com.taobao.android.detail.core.detail.kit.utils.UiConfig;
import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.datasdk.model.datamodel.node.Props2Node;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TitleViewHolder
    extends DetailViewHolder<TitleViewModel>
    implements Handler.Callback {

    /**
     * Time of the last share tap in milliseconds; starting at 0 lets the first tap pass the 500 ms
     * check.
     */
    private long lastClickTime = 0;

    protected TextView titleText;

    protected TextView propsText;

    protected TIconFontTextView shareIcon;

    protected TextView shareLabel;

    protected TextView tagText;

    protected DetailImageView iconImage;

    protected DetailImageView bannerImage;

    protected LinearLayout shareLayout;

    /**
     * The last bound model, read by both listeners; null until the first bind.
     */
    private TitleViewModel viewModel;

    /**
     * Created in the constructor with this holder as callback, on the looper of the creating
     * thread, so fit checks run in a later pass of that loop, after the text has been set.
     */
    private Handler handler;

    /**
     * Lets resetTitleSize undo the shrink made on message 202.
     */
    private float defaultPropsTextSizePx;

    /**
     * Restored by setTitleWithHighlight after setPropsTitle has forced a single line.
     */
    private int defaultTitleMaxLines;

    /**
     * Restored on each bind because the gift share type paints the label red.
     */
    private ColorStateList defaultShareLabelColors;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Returns true even without a model, so the long press is consumed and does nothing.
            if (viewModel == null) {
                return true;
            }
            // Posts the title view with the model's label and title as one event; returning true
            // keeps the press from also acting as a click.
            ViewItemModel viewItemModel = new ViewItemModel();
            viewItemModel.view = titleText;
            viewItemModel.label = viewModel.label;
            viewItemModel.hint = viewModel.title;
            EventCenter.post(hostContext, viewItemModel);
            return true;
        }
    };

    public TitleViewHolder(Context hostContext) {
        super(hostContext);
        handler = new Handler(this);
    }

    public void setTitleWithHighlight(String title, String iconUrl, String keyword) {
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setMaxLines(defaultTitleMaxLines);
            if (TextUtils.isEmpty(iconUrl)) {
                iconImage.setVisibility(View.GONE);
            } else {
                DetailImageLoader.getInstance(hostContext).loadImage(iconImage, iconUrl);
                // The leading spaces pad the start of the text while the icon is shown; keyword
                // matching below runs on this padded title.
                title = "      " + title;
                iconImage.setVisibility(View.VISIBLE);
            }
            setHighlightedText(title, keyword);
            if (handler != null) {
                // Removing before sending keeps at most one pending title fit check.
                handler.removeMessages(201);
                handler.sendEmptyMessage(201);
            }
        }

    }

    /**
     * Items with an empty name or value are skipped. Name and value are joined with no separator,
     * and " | " goes before every kept item except the first one kept.
     */
    private SpannableStringBuilder buildPropsText(ArrayList<Props2Node.PropItem> propses) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        for (int i = 0; i < propses.size(); i++) {
            Props2Node.PropItem info = propses.get(i);
            if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.value)) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(info.name).append(info.value);
            }
        }

        // The second pass replays the first pass's layout to place colour spans, with
        // currentColonIndex as the running offset. Example: items ("Brand", "X") and ("Size", "M")
        // give "BrandX | SizeM", with name span 0–5, value 5–6, separator 6–9, name 9–13 and value
        // 13–14.
        int currentColonIndex = 0;
        for (int i = 0; i < propses.size(); i++) {
            Props2Node.PropItem info = propses.get(i);
            if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.value)) {
                // A non-zero offset means an item was already kept, since kept names are
                // non-empty; this mirrors the length check in the first loop.
                if (currentColonIndex != 0) {
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#D5D5D5")),
                                          currentColonIndex,
                                          currentColonIndex + 3,
                                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentColonIndex = currentColonIndex + 3;
                }
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                                      currentColonIndex,
                                      currentColonIndex + info.name.length(),
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentColonIndex = currentColonIndex + info.name.length();
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                                      currentColonIndex,
                                      currentColonIndex + info.value.length(),
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentColonIndex = currentColonIndex + info.value.length();
            }
        }
        return stringBuilder;
    }

    private void setHighlightedText(final String title, String keywords) {
        if (titleText == null) return;

        // Keywords are a comma-separated list, each compiled as a regular expression; empty
        // entries, as in "a,,b", are skipped.
        if (!TextUtils.isEmpty(keywords)) {
            try {
                SpannableString content = new SpannableString(title);
                String[] keywordList = keywords.split(",");
                for (String key : keywordList) {
                    if (!TextUtils.isEmpty(key)) {
                        Pattern pattern = Pattern.compile(key);
                        Matcher matcher = pattern.matcher(content);
                        // 返回所有匹配关键字
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            content.setSpan(new ForegroundColorSpan(hostContext.getResources().getColor(
                                R.color.detail_title_highlight_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                titleText.setText(content);
            } catch (Throwable t) {
                titleText.setText(title);
            }
        } else {
            titleText.setText(title);
        }

    }

    public void resetTitleSize() {
        // Restores the 14dp title and icon height and the layout's props size, undoing shrinks
        // from an earlier bind.
        setTitleSize(14, 14);
        propsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPropsTextSizePx);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        LinearLayout titleLayout = (LinearLayout) View.inflate(hostContext, R.layout.detail_main_title, null);
        // The root view carries this holder as its tag.
        titleLayout.setTag(this);
        titleText = (TextView) titleLayout.findViewById(R.id.detail_main_title_text);
        defaultTitleMaxLines = titleText.getMaxLines();
        propsText = (TextView) titleLayout.findViewById(R.id.detail_main_title_props_text);
        defaultPropsTextSizePx = propsText.getTextSize();
        tagText = (TextView) titleLayout.findViewById(R.id.detail_main_title_tag);
        iconImage = (DetailImageView) titleLayout.findViewById(R.id.detail_main_title_icon_image);
        iconImage.setTag(R.id.detail_main_title_icon_image, titleText);
        titleText.setOnLongClickListener(longClickListener);

        shareLayout = (LinearLayout) titleLayout.findViewById(R.id.detail_main_title_share_container);
        shareIcon = (TIconFontTextView) titleLayout.findViewById(R.id.detail_main_title_share_icon);
        bannerImage = (DetailImageView) titleLayout.findViewById(R.id.detail_main_title_banner_image);
        shareLabel = (TextView) titleLayout.findViewById(R.id.detail_main_title_share_label);
        defaultShareLabelColors = shareLabel.getTextColors();

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the previous tap are ignored, yet the time is still
                // updated, so steady tapping 400 ms apart posts only for the first tap.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 500L) {
                    lastClickTime = currentTime;
                } else {
                    lastClickTime = currentTime;
                    if (viewModel != null) {
                        EventCenter.post(hostContext, new DetailShareModel(viewModel.shareType));
                    } else {
                        // Without a bound model the default share type is posted.
                        EventCenter.post(hostContext, new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT));
                    }
                    // 分享点击
                    TrackUtils.trackShareClick(hostContext);
                }
            }
        });

        // An optional white background behind the title icon, switched by a global UI flag.
        if (UiConfig.isIconBackgroundEnabled()) {
            View iconBackground = titleLayout.findViewById(R.id.detail_main_title_icon_background);
            iconBackground.setVisibility(View.VISIBLE);
            iconBackground.setBackgroundColor(Color.WHITE);
        }

        return titleLayout;
    }

    public void setPropsTitle(String title, String iconUrl) {
        titleText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(iconUrl)) {
            iconImage.setVisibility(View.GONE);
        } else {
            DetailImageLoader.getInstance(hostContext).loadImage(iconImage, iconUrl);
            title = "      " + title;
            iconImage.setVisibility(View.VISIBLE);
        }
        // The props title is forced to one line; setTitleWithHighlight puts back the layout's max
        // lines.
        titleText.setMaxLines(1);
        titleText.setText(title);
        if (handler != null) {
            // Message 202 checks propsText, whose content bindData sets right after this call;
            // since the check runs later, it sees that content.
            handler.removeMessages(202);
            handler.sendEmptyMessage(202);
        }
    }

    @Override
    protected void bindData(TitleViewModel model) {
        // Resetting first means a reused holder starts each bind from default sizes before any fit
        // check shrinks them again.
        resetTitleSize();
        this.viewModel = model;
        // The props path needs the global flag, a non-empty props title and a non-empty props
        // list; otherwise the plain title with highlighting is shown.
        if (DetailConfig.enablePropsTitle && !TextUtils.isEmpty(viewModel.propsTitle) && viewModel.props != null
                && viewModel.props.size() != 0) {
            setPropsTitle(viewModel.propsTitle, viewModel.titleIconUrl);
            tagText.setVisibility(View.GONE);
            propsText.setVisibility(View.VISIBLE);
            SpannableStringBuilder propsTextContent = buildPropsText(viewModel.props);
            propsText.setText(propsTextContent);
        } else {
            // highlightKeywords is read from TitleViewModel itself, not from this model, so the
            // same keywords apply to every bind.
            setTitleWithHighlight(viewModel.title, viewModel.titleIconUrl, TitleViewModel.highlightKeywords);
            propsText.setVisibility(View.GONE);
            if (model.tagVisible && !TextUtils.isEmpty(model.tag)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(model.tag);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }

        // bannerImage & shareLabel & shareIcon 互斥
        if (!TextUtils.isEmpty(model.bannerUrl)) {
            shareLabel.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            DetailImageLoader.getInstance(hostContext).loadImage(bannerImage, model.bannerUrl);
        } else {
            bannerImage.setVisibility(View.GONE);
            shareLabel.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.shareText)) {
                shareLabel.setText(model.shareText);
                // The label colour is reset before the type check, so only the gift type ends with
                // a red label.
                shareLabel.setTextColor(defaultShareLabelColors);
                // Share Type
                if (model.shareType == TitleViewModel.ShareType.SHARE_TYPE_DEFAULT) {
                    shareIcon.setText(hostContext.getString(R.string.detail_icon_title_share_normal));
                    shareIcon.setTextColor(hostContext.getResources().getColor(R.color.detail_text_gray_color));
                } else if (model.shareType == TitleViewModel.ShareType.SHARE_TYPE_PRESENT) {
                    shareIcon.setText(hostContext.getString(R.string.detail_icon_title_share_present));
                    shareIcon.setTextColor(hostContext.getResources().getColor(R.color.detail_text_red));
                } else if (model.shareType == TitleViewModel.ShareType.SHARE_TYPE_GIFT) {
                    shareIcon.setText(hostContext.getString(R.string.detail_icon_title_share_gift));
                    shareIcon.setTextColor(hostContext.getResources().getColor(R.color.detail_text_red));
                    shareLabel.setTextColor(hostContext.getResources().getColor(R.color.detail_text_red));
                } else if (model.shareType == TitleViewModel.ShareType.SHARE_TYPE_AWARD) {
                    shareIcon.setText(hostContext.getString(R.string.detail_icon_title_share_award));
                    shareIcon.setTextColor(hostContext.getResources().getColor(R.color.detail_text_red_award));
                }
                // The share text also becomes the share button's accessibility description.
                shareLayout.setContentDescription(model.shareText);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 201: {// 调整标题字号
                // The title drops to 12dp, with the icon height set to 14dp, only when
                // TextLayoutUtils reports that the text does not fit.
                if (!TextLayoutUtils.isTextFit(titleText)) {
                    setTitleSize(12, 14);
                }
                break;
            }
            case 202: {// 调整属性字号
                // Props text that does not fit drops to 10dp.
                if (!TextLayoutUtils.isTextFit(propsText)) {
                    setPropsTextSize(10);
                }
            }
            default: {
                return false;
            }
        }

        return true;
    }

    /**
     * Sizes are in dp; the icon height is converted to pixels and written into the icon's existing
     * layout params, which the cast requires to be RelativeLayout params.
     */
    private void setTitleSize(int titleDp, int iconHeightDp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleDp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
        if (params != null) {
            params.height = DisplayUtils3.dp2px(iconHeightDp);
        }
    }

    private void setPropsTextSize(int propsTextSizeDp) {
        propsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, propsTextSizeDp);
    }

}

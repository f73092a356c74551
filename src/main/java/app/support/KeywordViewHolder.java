/*
 * Shows rate keywords as a wrapping row of tappable tags, each a TextView with the word followed
 * by its count in parentheses, and a background chosen by sentiment. bindModel stores the model's
 * list and builds the tags from it. onClick maps a tag's view id back to an index into that same
 * stored list, so keywords must stay the list the tags were built from. When no tag is built,
 * every child of the root is hidden.
 */
package app.support;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.utils.CountUtils;
import com.taobao.android.detail.kit.utils.NumberUtils;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.base.AutoWrapLineLayout;
import com.taobao.android.detail.datasdk.model.datamodel.node.RateNode;
import com.taobao.android.detail.sdk.vmodel.main.RateKeywordsViewModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;

public class KeywordViewHolder extends DetailViewHolder<RateKeywordsViewModel> implements View.OnClickListener{

    /**
     * Horizontal padding of each tag, applied on both left and right.
     */
    public static final int TAG_PADDING = DeviceInfo2.SIZE_12;

    private LinearLayout root;
    private AutoWrapLineLayout keywordContainer = null;
    private ArrayList<RateNode.RateKeyword> keywords;
    /**
     * Tag text colour, resolved on first use and reused by later binds; 0 means not yet resolved.
     */
    public int textColor = 0;

    public KeywordViewHolder(Context context) {
        super(context);
    }

    private void findViews() {
        keywordContainer = (AutoWrapLineLayout) root.findViewById(R.id.info_community_container);
    }

    @Override
    protected View inflateView(Context context) {
        root = (LinearLayout) View.inflate(context, R.layout.info_community, null);
        findViews();

        return root;
    }

    @Override
    protected void bindModel(RateKeywordsViewModel data) {
        keywords = data.keywords;
        showKeywords(keywords);
    }

    @Override
    public void onClick(View v) {
        // A tag with id 0x411c maps to index 2 and fires only if the stored list has more than two
        // entries; a null list accepts no id.
        int id = v.getId();
        // 标签的 id 从 0x411a 起按关键词下标递增
        if (v.getId() >= 0x411a
            && (id < 0x411a + (keywords == null ? 0 : keywords.size())))
        {
            ActionTracker.trackRateKeywordClick(context);
            RateKeywordEvent event = new RateKeywordEvent(keywords.get(id - 0x411a));
            EventCenter.post(context, event);
        }
    }

    public void showKeywords(ArrayList<RateNode.RateKeyword> keywords) {
        // Tags from an earlier bind are dropped first, so each bind builds its tags into an empty
        // container.
        keywordContainer.removeAllViews();
        if (keywords != null && !keywords.isEmpty() && keywordContainer.getChildCount() == 0) {
            String keyword;
            int count;
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DeviceInfo2.SIZE_10);
            SpannableString cs;
            TextView tag;

            // The container's width is 0 before it has been laid out, so the screen width less
            // twice DETAIL_HMARGIN is used instead. For example, a 1080 px screen with a 36 px
            // margin gives 1008. The container's left and right padding is then subtracted to give
            // each tag's max width.
            int parentWidth = keywordContainer.getWidth();
            int max_width =
                (parentWidth <= 0)
                    ? (DeviceInfo2.screen_width - (DetailDimens2.DETAIL_HMARGIN * 2))
                    : parentWidth;
            max_width = max_width
                - keywordContainer.getPaddingLeft()
                - keywordContainer.getPaddingRight();

            // Every tag is 30 dp tall and as wide as its text, up to max_width, with the middle
            // ellipsized.
            ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (30 * DeviceInfo2.screen_density));
            for (int ix = 0; ix < keywords.size(); ix ++) {
                keyword = keywords.get(ix).word;
                // Entries with an empty word or a count that is not positive get no tag. Ids still
                // use the list index, so they stay aligned with the lookup in onClick.
                count = NumberUtils.toInt(keywords.get(ix).count);
                if (!TextUtils.isEmpty(keyword) && count > 0) {
                    String s = keyword + "(" + CountUtils.formatCount(count) + ")";
                    cs = new SpannableString(s);
                    // The size span covers only the bracketed count. For the word Good it starts
                    // at index 4, just after the word, and runs to the end, so the count is drawn
                    // at SIZE_10.
                    cs.setSpan(sizeSpan, keyword.length(), cs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tag = new TextView(context);
                    // Tag color
                    if (textColor == 0) {
                        // If the resource lookup throws, the colour falls back to a fixed opaque
                        // ARGB value.
                        try {
                            textColor = DeviceInfo2.getContext()
                                .getResources()
                                .getColor(R.color.detail_ornaments_d);
                        } catch (Throwable e) {
                            textColor = 0xFF5F646E;
                        }
                    }

                    tag.setId(0x411a + ix);
                    tag.setPadding(TAG_PADDING, 0, TAG_PADDING, 0);
                    tag.setMaxWidth(max_width);
                    tag.setSingleLine(true);
                    tag.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    tag.setIncludeFontPadding(false);
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tag.setTextColor(textColor);
                    tag.setText(cs);
                    tag.setGravity(Gravity.CENTER_VERTICAL);
                    // Positive keywords get the green tag background, negative ones the red one,
                    // and any other type the default background.
                    int bgRes = R.drawable.d13_btn_tag;
                    if (keywords.get(ix).type == RateNode.RateKeyword.RateKeywordType.POSITIVE) {
                        bgRes = R.drawable.d09_btn_tag_green;
                    } else if (keywords.get(ix).type == RateNode.RateKeyword.RateKeywordType.NEGATIVE) {
                        bgRes = R.drawable.d06_btn_tag_red;
                    }
                    tag.setBackgroundResource(bgRes);
                    tag.setOnClickListener(KeywordViewHolder.this);
                    keywordContainer.addView(tag, childParams);
                }
            }
        }

        // With no tag added, the root's children are hidden so the section shows nothing.
        boolean noTags = keywordContainer.getChildCount() == 0;
        if (itemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) itemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(noTags ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Removes every child of the root view, not only the tags.
     */
    public void clearRootViews(){
        if (itemView != null) {
            if (itemView instanceof ViewGroup) {
                ((ViewGroup) itemView).removeAllViews();
            }
        }
    }

    @Override
    public void recycle(){
        // keywords is the view model's own list, so only the reference is dropped here and the
        // model keeps its list.
        if (keywords != null) {
            keywords = null;
        }
    }
}

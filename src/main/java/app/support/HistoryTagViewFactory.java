/*
 * Builds the labels shown for search history entries. Each call returns a new single-line TextView
 * holding the given text, with 12dp dark grey type, padding converted from dp, and its own
 * rounded, outlined background.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.search.customview.TpHomeSearchHistoryView;

public class HistoryTagViewFactory implements TpHomeSearchHistoryView.LabelViewProvider {

    /**
     * 创建一个历史tag View
     *
     * @param c       Ctx
     * @param content 内容
     * @return 视图
     */
    @Override
    public TextView createLabelView(Context c, String content) {
        TextView tv = new TextView(c);
        // setMaxEms(19) together with setLines(1) and END ellipsizing limits the label to about 19
        // character widths, so a long query is cut with a trailing ellipsis instead of wrapping.
        tv.setMaxEms(19);
        tv.setLines(1);
        tv.setText(content);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setTextColor(Color.parseColor("#333333"));
        // DisplayUtils2.dpToPx converts the dp values to pixels, giving 14dp side padding and 11dp
        // top and bottom padding.
        int leftRightPadding = DisplayUtils2.dpToPx(14);
        int topBottomPadding = DisplayUtils2.dpToPx(11);
        tv.setPadding(
                leftRightPadding,
                topBottomPadding,
                leftRightPadding,
                topBottomPadding
        );
        GradientDrawable drawable = new GradientDrawable();
        //width = 0.5dp, color = #E5E5E5
        drawable.setStroke(DisplayUtils2.dpToPx(0.5f), Color.parseColor("#E5E5E5"));
        //radius = 2dp
        drawable.setCornerRadius(DisplayUtils2.dpToPx(2));
        tv.setBackgroundDrawable(drawable);
        return tv;
    }
}

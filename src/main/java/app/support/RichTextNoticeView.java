/*
 * Shows a notice made of a prefix followed by up to two links, the first and second link joined by
 * a separator. The links are built as HTML anchors, parsed with Html.fromHtml, and each URLSpan is
 * then swapped for a clickable span without an underline. A tap on such a span posts an
 * ActionEvent3 with the link URL through EventCenter.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.widget.NoUnderlineClickableSpan;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RichNoticeComponent;

@ScanEvent
public class RichTextNoticeView extends BaseComponent2 {

    @BindEvent(1011)
    public View        rootView;

    protected TextView contentView;

    public RichTextNoticeView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493878, null);

        contentView = (TextView) rootView.findViewById(R.id.tv_richtext_content);

        return rootView;
    }

    @Override
    protected void bindData() {
        RichNoticeComponent model = (RichNoticeComponent) component;

        String prefix = model.getPrefix();
        // The variable names are crossed over: title1 and url1 hold the second link, title2 and
        // url2 hold the first.
        String title1 = model.getSecondLinkTitle();
        String title2 = model.getFirstLinkTitle();
        String color = model.getLinkColor();
        String url1 = model.getSecondLinkUrl();
        String url2 = model.getFirstLinkUrl();
        // A color resource supplies the link color unless the model's color string parses.
        int defaultColor = context.getResources().getColor(2131099785);

        if (!TextUtils.isEmpty(color)) {
            try {
                defaultColor = Color.parseColor(color);
            } catch (Exception e) {
            }
        }

        String target1 = "";
        String target2 = "";

        // An anchor is built only when both the title and the URL are non-null. target1 is the
        // first link, so it appears first in the text.
        if (title2 != null && url2 != null) {
            target1 = String.format("<a href='%s'>%s</a>", url2, title2);
        }

        if ((title1 != null && url1 != null)) {
            target2 = String.format("<a href='%s'>%s</a>", url1, title1);
        }

        // The separator is added only when both anchors exist. With only the first link the result
        // is the prefix followed by that single anchor.
        String contentStr = prefix + target1 + (TextUtils.isEmpty(target1) || TextUtils.isEmpty(target2) ? "" : "、")
                + target2;

        // LinkMovementMethod is what makes the clickable spans respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The link color is applied to the view so the replaced spans still show it.
        contentView.setLinkTextColor(defaultColor);

        SpannableStringBuilder contentTxt = buildLinkedText(context, contentStr);
        contentView.setText(contentTxt);
    }

    // 将 html 中的链接替换为可点击的 span，点击时发出跳转事件
    private SpannableStringBuilder buildLinkedText(final Context context, final String text) {
        if (!TextUtils.isEmpty(text)) {
            final Spanned orgText = Html.fromHtml(text);
            // The replacement happens only when the parsed text is a SpannableStringBuilder;
            // otherwise the raw string, markup included, is wrapped and returned by the fallback
            // below.
            if (orgText instanceof SpannableStringBuilder) {
                final SpannableStringBuilder builder = (SpannableStringBuilder) orgText;
                final URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
                if (urlSpans != null && urlSpans.length != 0) {
                    for (final Object spanObject : urlSpans) {
                        // The span's range is read before the span is removed, because the range
                        // can no longer be queried afterwards.
                        final int wStart = builder.getSpanStart(spanObject);
                        final int wEnd = builder.getSpanEnd(spanObject);
                        if (spanObject instanceof URLSpan) {
                            final URLSpan span = (URLSpan) spanObject;
                            final String url = span.getURL();
                            // The URLSpan is removed so its default click handling does not run
                            // alongside the event-posting span.
                            builder.removeSpan(spanObject);
                            final NoUnderlineClickableSpan clickableSpan = new NoUnderlineClickableSpan() {
                                @Override
                                public void onClick(final View textView) {
                                    openLink(context, url);
                                }
                            };
                            // The clickable span takes the exact range of the anchor it replaces.
                            builder.setSpan(clickableSpan, wStart, wEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                return builder;
            }
        }
        // Empty text skips parsing; this also returns the raw text when parsing did not give a
        // builder.
        return new SpannableStringBuilder(text);
    }

    private void openLink(final Context context, final String url) {
        // An empty URL posts nothing; otherwise an ActionEvent3 carrying this component and the
        // URL goes to the context's EventCenter.
        if (!TextUtils.isEmpty(url)) {
            ActionEvent3 event = new ActionEvent3(context, component, url);
            EventCenter.getInstance(context).postEvent(event);
        }
    }
}

/*
 * Creates a plain TextView in componentWillMount, hidden at first, and returns it as the
 * component's UI view. showQuoteInputComponent fills it with the sender and the quoted text and
 * shows it, and hideQuoteInputComponent hides it again. componentWillMount must run before the
 * other methods, because until then mView is null.
 */
package com.taobao.message.chat.component.quoteinput;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

/**
 * The header above the input that shows the message a reply quotes: its sender and text.
 */
public class QuoteInputComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.quoteInput";

    private TextView mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // Built from the runtime context, and made anew on each mount.
        mView = new TextView(getRuntimeContext().getContext());
        mView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        mView.setTextColor(Color.parseColor("#666666"));
        // These values are pixels, not dp, so the padding looks smaller on denser screens.
        mView.setPadding(24, 12, 24, 12);
        // Starts hidden so nothing shows until a quote is set.
        mView.setVisibility(View.GONE);
    }

    public void showQuoteInputComponent(Quote quote, String senderName) {
        // Joined with a full-width colon: sender "A" and content "hi" give "A：hi". A null content
        // shows as "null".
        mView.setText(senderName + "：" + quote.content);
        mView.setVisibility(View.VISIBLE);
    }

    public void hideQuoteInputComponent() {
        mView.setVisibility(View.GONE);
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}

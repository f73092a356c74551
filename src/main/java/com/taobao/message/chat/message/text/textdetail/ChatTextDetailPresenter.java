/*
 * Puts a message's full text into a TextView, marks its web addresses, phone numbers and e-mail
 * addresses as links, and lets taps on them reach those links.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 消息全文页：整屏显示一条文字消息，其中的网址、电话和邮箱可点
 */
public class ChatTextDetailPresenter {
    private final ChatTextDetailFragment view;
    private final String identifier;
    private final String bizType;

    public ChatTextDetailPresenter(ChatTextDetailFragment view, String identifier, String bizType) {
        this.view = view;
        this.identifier = identifier;
        this.bizType = bizType;
    }

    public void showText(TextView textView, String content) {
        textView.setText(content);
        // Linkify runs after setText because it scans the text the view already holds and swaps in
        // a copy carrying link spans.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        // Without LinkMovementMethod, the link spans are drawn but tapping them does nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

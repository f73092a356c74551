/*
 * Renders a comment line into a TextView. The line reads "nick: text", or "nick 回复 parentNick:
 * text" when a parent commenter is given. Nicknames and text get separate colours, and each
 * nickname is a tap target that opens its URL. It acts only when cCommenterNick, cCommentersColor,
 * dText and dTextColor are all present. CommenterInfo shortens long nicknames before any offset is
 * computed, so every span position uses the shortened lengths. Exceptions while building the text
 * are caught and ignored.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.h;
import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class ReplyTextViewConstructor extends h {

    @Override
    public View initializeView(String nodeName, Context context, AttributeSet attributeSet) {
        return new TextView(context,attributeSet);
    }

    @Override
    public void setAttributes(View targetView, Map<String, Object> attrs, ArrayList<String> changedAttrKeys, DataSource dataSource) {
        super.setAttributes(targetView, attrs, changedAttrKeys, dataSource);
        try {
            TextView textView = (TextView) targetView;
            if(attrs.containsKey("cCommenterNick") && attrs.containsKey("cCommentersColor") && attrs.containsKey("dText") && attrs.containsKey("dTextColor")) {
                if(attrs.containsKey("dMaxLines")) {
                    // dMaxLines must be an integer string. Anything else throws
                    // NumberFormatException, which the outer catch absorbs before any text is set.
                    textView.setMaxLines(Integer.parseInt((String) attrs.get("dMaxLines")));
                }
                CommenterInfo commenter = new CommenterInfo((String) attrs.get("cCommenterNick"), (String) attrs.get("cCommenterUrl"));
                CommenterInfo parentCommenter = null;
                // The reply form is used only when the parent nickname key exists with a non-null
                // value. cCommenterUrl and cParentCommenterUrl may be absent, which gives a null
                // URL that UrlClickableSpan ignores on tap.
                if(attrs.containsKey("cParentCommenterNic") && attrs.get("cParentCommenterNic") != null) {
                    parentCommenter = new CommenterInfo((String) attrs.get("cParentCommenterNic"), (String) attrs.get("cParentCommenterUrl"));
                }
                String nickColor = (String) attrs.get("cCommentersColor");
                String text = (String) attrs.get("dText");
                String textColor = (String) attrs.get("dTextColor");

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(nickColor));
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor(textColor));
                SpannableString spannableString;

                if(parentCommenter == null){
                    // For "Ann: hi", the nick colour and link cover 0 to 3, and the text colour
                    // covers 3 to 7, which includes the ": " separator.
                    spannableString = new SpannableString(commenter.nick.concat(": ").concat(text));
                    spannableString.setSpan(colorSpan,0,commenter.nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new UrlClickableSpan(commenter.url),0, commenter.nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(textColorSpan,commenter.nick.length(),spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }else {
                    // The separator " 回复 " is four characters, hence the +4 offsets. For "Ann 回复
                    // Bob: hi" the spans are: Ann 0 to 3, the separator 3 to 7 in text colour, Bob
                    // 7 to 10, and ": hi" 10 to 14 in text colour.
                    spannableString = new SpannableString(commenter.nick.concat(" 回复 ").concat(parentCommenter.nick).concat(": ").concat(text));
                    spannableString.setSpan(colorSpan,0,commenter.nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Setting an already attached span object again moves it rather than adding a
                    // second range. That is why the second nickname and the trailing text get
                    // fresh ForegroundColorSpan instances instead of reusing colorSpan and
                    // textColorSpan.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(nickColor)),commenter.nick.length() + 4,commenter.nick.length() + 4 + parentCommenter.nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new UrlClickableSpan(commenter.url),0, commenter.nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new UrlClickableSpan(parentCommenter.url),commenter.nick.length() + 4,commenter.nick.length() + 4 + parentCommenter.nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(textColorSpan,commenter.nick.length(),commenter.nick.length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)),commenter.nick.length() + 4 + parentCommenter.nick.length(),spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                textView.setText(spannableString);
                // LinkMovementMethod routes touches to the ClickableSpans; without it the
                // nicknames do not respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setEllipsize(TextUtils.TruncateAt.END);
                if(changedAttrKeys.contains("cLineSpacingMultiplier")) {
                    String lineSpacingMultiplier = (String) attrs.get("cLineSpacingMultiplier");
                    textView.setLineSpacing(0, Float.parseFloat(lineSpacingMultiplier));
                }
            }
        }catch (Exception e) {
        }
    }

    /**
     * A span holding one commenter's URL. On tap it hands the parsed Uri to Nav with the
     * application context.
     */
    class UrlClickableSpan extends ClickableSpan implements View.OnClickListener {
        private String url;
        public UrlClickableSpan(String url){
            this.url = url;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Takes the paint's linkColor for the nickname range.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View widget) {
            // A missing URL makes the nickname do nothing when tapped, rather than fail.
            if (url == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            Nav.from(Globals.getApplication()).toUri(uri);
        }
    }

    public static class CommenterInfo {
        String nick;
        String url;
        public CommenterInfo(String nick, String url) {
            // A nickname over ten characters keeps its first ten and gains "... " (three dots and
            // a space), so a 12-character nick becomes 14 characters. A null nick throws here,
            // inside setAttributes' try.
            this.nick = nick.length() > 10 ? nick.substring(0,10) + "... " : nick;
            this.url = url;
        }
    }
}

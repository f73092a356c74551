/*
 * Builds ReplyTextViewConstructor views from a fixed comment map and checks two things about the
 * bound text. The colour span of the comment text must run to the last character. The nick's
 * clickable span, when the map holds no link, must open nothing. The bind helper makes a fresh
 * activity and view on each call, and comment supplies the nick, nick colour, text and text
 * colour.
 */
package com.taobao.android.cmykit.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.tphome.host.NavCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment row's text: "nick: text", the nick in its colour and a link, the text in its own colour. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTextViewConstructorTest {

    private static TextView bind(Map<String, Object> values) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyTextViewConstructor constructor = new ReplyTextViewConstructor();
        TextView view = (TextView) constructor.initializeView("ReplyTextView", page, null);
        constructor.setAttributes(view, values, new ArrayList<>(values.keySet()), new DataSource(null));
        return view;
    }

    private static Map<String, Object> comment() {
        Map<String, Object> values = new HashMap<>();
        values.put("cCommenterNick", "豆包");
        values.put("cCommentersColor", "#FF0000");
        values.put("dText", "阳台改成书房了");
        values.put("dTextColor", "#333333");
        return values;
    }

    /** The whole comment text, up to its last character, takes the text colour. */
    @Test
    public void thePlainCommentIsColouredToItsEnd() {
        Spanned shown = (Spanned) bind(comment()).getText();
        assertEquals("豆包: 阳台改成书房了", shown.toString());
        // The shown text is 11 characters: two for the nick, two for ": " and seven for the
        // comment. So last is 10, and the span query covers only index 10 to 11.
        int last = shown.length() - 1;
        ForegroundColorSpan[] spans = shown.getSpans(last, last + 1, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.parseColor("#333333"), spans[0].getForegroundColor());
        // A span end equal to the length, 11, shows the colour range is not cut short before the
        // final character.
        assertEquals(shown.length(), shown.getSpanEnd(spans[0]));
    }

    /** A nick the server sent without a page link can be tapped: nothing opens and nothing breaks. */
    @Test
    public void tappingANickWithoutALinkOpensNothing() {
        TextView view = bind(comment());
        Spanned shown = (Spanned) view.getText();
        // The nick fills indices 0 and 1, so the query over 0 to 2 finds the nick's link.
        ClickableSpan[] links = shown.getSpans(0, 2, ClickableSpan.class);
        assertEquals(1, links.length);
        NavCapture capture = new NavCapture();
        // NavCapture is registered as a Nav preprocessor so it records any page the click tries to
        // open; unregistering in finally keeps it out of later tests even if onClick throws.
        Nav.registerPreprocessor(capture);
        try {
            links[0].onClick(view);
        } finally {
            Nav.unregisterPreprocessor(capture);
        }
        assertTrue(capture.opened.toString(), capture.opened.isEmpty());
    }
}

/*
 * Binds a CMYNodeTextView2Constructor view inside a Robolectric activity and checks that an empty
 * first-line indent value still leaves the text and its red styled range in place.
 */
package com.taobao.android.cmykit.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.support.DataSource;

import static org.junit.Assert.assertEquals;

/** A card's styled text: the text, its styled ranges and its first-line indent. */
@RunWith(RobolectricTestRunner.class)
public class CMYNodeTextView2ConstructorTest {

    /** An empty indent leaves the first line as it is: the text and its styles still show. */
    @Test
    public void anEmptyIndentStillShowsTheStyledText() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CMYNodeTextView2Constructor constructor = new CMYNodeTextView2Constructor();
        TextView view = (TextView) constructor.initializeView("CMYNodeTextView", page, null);
        Map<String, Object> values = new HashMap<>();
        values.put("dText", "北欧风客厅");
        values.put("cTextNodeStyle", "0-2-14-#FF0000-bold");
        values.put("cFirstLineHeadIndent", "");
        // Every key of the map is passed as the list of keys, and the DataSource is built on null.
        constructor.setAttributes(view, values, new ArrayList<>(values.keySet()), new DataSource(null));

        Spanned shown = (Spanned) view.getText();
        assertEquals("北欧风客厅", shown.toString());
        // The assertion expects exactly one foreground span over the first two characters,
        // coloured Color.RED, which is #FF0000 as written in the style value.
        ForegroundColorSpan[] spans = shown.getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
    }
}

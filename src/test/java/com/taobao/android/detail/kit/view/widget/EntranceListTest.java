/*
 * Robolectric tests of EntranceList that check three things: repeated setData calls leave only the
 * latest rows, a second setRightView takes the place of the first instead of sitting beside it,
 * and TYPE_TEXT items turn their first field into text icons. Each test builds its own activity
 * and list, so the tests share no state.
 */
package com.taobao.android.detail.kit.view.widget;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The entrance list of icon-and-text rows with a view on the right. */
@RunWith(RobolectricTestRunner.class)
public class EntranceListTest {

    @Test
    public void newDataReplacesTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntranceList list = new EntranceList(activity);
        // Two rows go in first, so the second call has earlier rows to clear; if setData appended,
        // the child count checked below would be larger.
        list.setData(Arrays.asList(new EntranceList.EntranceItem("https://img.example/a.png", "满200减20"),
                new EntranceList.EntranceItem("https://img.example/b.png", "送收纳盒")), EntranceList.TYPE_IMG);
        list.setData(Collections.singletonList(new EntranceList.EntranceItem("https://img.example/a.png", "满300减40")),
                EntranceList.TYPE_IMG);
        // A single item accounts for both children, and its text sits at index 1; had the first
        // call's two rows stayed, the count would exceed 2.
        assertEquals(2, list.getChildCount());
        assertEquals("满300减40", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void aNewRightViewReplacesTheOldOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntranceList list = new EntranceList(activity);
        list.setRightView(new TextView(activity));
        TextView right = new TextView(activity);
        list.setRightView(right);
        // Only the second right view remains, as the list's sole child.
        assertEquals(1, list.getChildCount());
        assertEquals(right, list.getChildAt(0));
    }

    @Test
    public void aTextIconShowsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntranceList list = new EntranceList(activity);
        list.setData(Collections.singletonList(new EntranceList.EntranceItem("满减", "满200减20")), EntranceList.TYPE_TEXT);
        // With TYPE_TEXT, the first constructor argument becomes the icon's text, which is why the
        // icon can be cast to TextView.
        assertEquals("满减", ((TextView) list.getIcons().get(0)).getText().toString());
    }
}

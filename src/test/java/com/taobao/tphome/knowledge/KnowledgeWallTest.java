/*
 * Opens the knowledge wall from its deep link and waits for the feed to render the header, the
 * category column and the knowledge list. It then taps a category and checks that the list has
 * scrolled to it. Text is read through texts, which walks the view tree depth-first and collects
 * the text of every TextView whose isShown is true, so text inside hidden or detached parents is
 * left out.
 */
package com.taobao.tphome.knowledge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.withText;
import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeWallTest {

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        // Recurses into the children of any ViewGroup, shown or not; each child's own isShown
        // check keeps hidden text out.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void wallShowsHeaderAndCategoriesAndATapScrollsToTheCategory() {
        ShadowChoreographer.setPaused(true);
        // frames 16 ms apart, as on a device, so a smooth scroll moves on each frame
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/knowledgeWall"));
        KnowledgeWallActivity activity = Robolectric.buildActivity(KnowledgeWallActivity.class, link).setup().get();
        // the wall's feed comes parsed off the main thread
        settle(() -> {
            View categories = activity.findViewById(R.id.category_parent_container);
            View knowledge = activity.findViewById(R.id.knowledge_parent_container);
            List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            return shown.contains("装修知识墙") && shown.contains("从设计到验收，一步步来")
                    && categories != null && texts(categories, new ArrayList<String>()).contains("施工")
                    && knowledge != null && texts(knowledge, new ArrayList<String>()).contains("户型怎么改");
        });
        // Repeating the checks as asserts, with the collected text as the message, makes a failure
        // show what was on screen.
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("装修知识墙") && shown.contains("从设计到验收，一步步来"));
        View categories = activity.findViewById(R.id.category_parent_container);
        assertTrue(shown.toString(), texts(categories, new ArrayList<String>()).contains("施工"));
        View knowledge = activity.findViewById(R.id.knowledge_parent_container);
        assertTrue(shown.toString(), texts(knowledge, new ArrayList<String>()).contains("户型怎么改"));

        ((View) withText(categories, "施工").getParent()).performClick();
        settle();
        List<String> right = texts(knowledge, new ArrayList<String>());
        assertTrue(right.toString(), right.contains("水电走线") && !right.contains("户型怎么改"));
    }
}

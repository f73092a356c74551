/*
 * Drives the home activity to the inspiration route and checks the feed, loading more, and
 * filtering with the Views helpers. settle() gives a fixed stretch of app time, and
 * settle(condition) keeps the looper running until work parsed on another thread has reached the
 * screen. After the first page arrives, the list is scrolled to its end to load a second page. It
 * is then scrolled back, the filter is opened, a space and a style are picked with a reset in
 * between, and the filtered page is checked.
 */
package com.taobao.tphome.inspiration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.texts;
import static com.taobao.tphome.host.Views.withText;
import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InspirationTest {

    /**
     * Depth-first search for the first RecyclerView under the view, the view itself included;
     * returns null if there is none.
     */
    static RecyclerView list(View view) {
        return first(view, RecyclerView.class);
    }

    @Test
    public void inspirationRouteShowsTheFeedFiltersItAndLoadsMore() {
        // Frames run only as the clock moves, so looping animations can't keep the looper busy
        // forever.
        ShadowChoreographer.setPaused(true);
        // Called before the activity is built, so the activity already sees provisioning as done
        // when it is created.
        WelcomeProvision.markProvisionDone();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Nav.from(activity).toUri("tphome://m.tphome.com/inspiration");
        // the feed comes parsed off the main thread
        settle(() -> {
            View feeds = activity.findViewById(R.id.liquid_feeds_container);
            // The container can be missing until the route's page is attached, so a null is read
            // as "nothing shown yet" instead of failing the poll.
            List<String> shown = feeds == null ? new ArrayList<String>() : texts(feeds, new ArrayList<String>());
            return shown.contains("筛选") && shown.contains("北欧客厅案例1");
        });
        View root = activity.findViewById(R.id.liquid_feeds_container);
        List<String> shown = texts(root, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("筛选") && shown.contains("北欧客厅案例1"));

        // the next page comes as the list reaches its end
        RecyclerView list = list(root);
        // The first page's item count is the baseline: reaching the last position should append a
        // page, so the count must grow past it.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        settle(() -> list.getAdapter().getItemCount() > firstPage);
        assertTrue(list.getAdapter().getItemCount() > firstPage);

        list.scrollToPosition(0);
        settle();
        ((View) withText(root, "筛选").getParent()).performClick();
        settle();
        ((View) withText(activity.findViewById(R.id.space_tab_layout), "卧室").getParent()).performClick();
        // The reset comes after the space "卧室" was picked and before the style, so the filter
        // applied by done should hold the style "原木" alone.
        activity.findViewById(R.id.reset_btn).performClick();
        ((View) withText(activity.findViewById(R.id.style_tab_layout), "原木").getParent()).performClick();
        activity.findViewById(R.id.done_btn).performClick();
        settle(() -> texts(root, new ArrayList<String>()).contains("原木客厅案例1"));
        shown = texts(root, new ArrayList<String>());
        // reset dropped the space: the page is asked for again with the style alone, and holds its cases
        assertTrue(shown.toString(), !shown.contains("卧室·原木") && shown.contains("原木客厅案例1") && !shown.contains("北欧客厅案例1"));
        // After load-more the list held more than firstPage items, so fewer now means the filtered
        // page replaced the list instead of being appended to it.
        assertTrue(list.getAdapter().getItemCount() < firstPage);
    }
}

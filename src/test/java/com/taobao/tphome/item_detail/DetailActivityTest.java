package com.taobao.tphome.item_detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.login4android.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        // Frames run only as the clock moves, so the looping loading animation doesn't keep idle() busy.
        ShadowChoreographer.setPaused(true);
        Login.loginWithPassword("homeuser", "home1234");
        settle();
    }

    static Intent link(String itemId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.ihome.com/detail?id=" + itemId + "&itemId=" + itemId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static DetailActivity open(String itemId) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, link(itemId)).setup().visible().get();
        settle();
        return activity;
    }

    static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void itemLinkOpensThatItemsPage() {
        assertEquals(DetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link("3001"), 0).activityInfo.name);

        Activity sofa = open("3001");
        List<String> shown = texts(sofa.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("北欧实木三人沙发"));
        assertTrue(shown.contains("立即购买"));
        assertEquals(View.GONE, sofa.findViewById(R.id.loading_container).getVisibility());

        Activity table = open("3002");
        shown = texts(table.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("岩板圆形餐桌"));
        assertFalse(shown.contains("北欧实木三人沙发"));
        // an item taken off sale shows the server's reason instead of the buy buttons
        assertTrue(shown.contains("宝贝已下架"));
        assertFalse(shown.contains("立即购买"));
    }

    @Test
    public void unknownItemShowsTheErrorState() {
        Activity activity = open("999999");
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_action_bar).getVisibility());
        assertFalse(shown.toString(), shown.contains("北欧实木三人沙发"));
        assertTrue(shown.toString(), shown.contains("重试"));
    }
}

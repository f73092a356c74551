package com.taobao.tbpoplayer.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tbpoplayer.R;
import com.taobao.tphome.frontpage.subpage.trending.TPTrendingActivity;
import com.taobao.tphome.homepage.MainActivity;
import com.taobao.tphome.knowledge.KnowledgeWallActivity;

import app.support.LastOpenPageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native_reopen pop (type registered by InitTBPoplayer): it offers the last page the user left, if the white list allows it. */
@RunWith(RobolectricTestRunner.class)
public class PopLayerReopenViewTest {

    private static PopLayerReopenView layer(Activity activity) {
        // Only direct children of the decor view are checked, so a layer nested deeper reads as
        // absent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof PopLayerReopenView) {
                return (PopLayerReopenView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Home opens the page by its link, the user leaves it, and home asks for the reopen pop. */
    private static MainActivity leaveThenPop(String link, Class<? extends Activity> pageClass) {
        // With the choreographer paused, frames run only when settle() drives them, which keeps
        // each step of the sequence in a fixed order.
        ShadowChoreographer.setPaused(true);
        // This is marked before home is built, so home's setup sees provisioning as done.
        WelcomeProvision.markProvisionDone();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Nav.from(home.get()).toUri(link);
        // getNextStartedActivity takes the intent the navigation produced, and that intent becomes
        // the page's starting intent.
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(pageClass, opened).setup();
        settle();
        // The page is stopped and destroyed, and home is restarted in lifecycle order; this is the
        // leave that the last-page store ends up recording.
        page.pause().stop().destroy();
        home.restart().start().resume();
        settle();
        Nav.from(home.get()).toUri("poplayer://reopen");
        settle();
        return home.get();
    }

    @Test
    public void lastLeftPageIsOfferedAndATapOpensItAgain() {
        MainActivity home = leaveThenPop("tphome://m.tphome.com/trending?categoryId=101", TPTrendingActivity.class);
        PopLayerReopenView shown = layer(home);
        assertNotNull(shown);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("继续浏览上次的页面", ((TextView) shown.findViewById(R.id.cmptGrowthMainTextView)).getText().toString());
        // The view with the close-image id is what reopens the page: its click starts an activity
        // whose data keeps the original link as its prefix.
        shown.findViewById(R.id.cmptGrowthReopenCloseImageView).performClick();
        Intent reopened = shadowOf(home).getNextStartedActivity();
        assertTrue(reopened.getDataString(), reopened.getDataString().startsWith("tphome://m.tphome.com/trending?categoryId=101"));
        assertTrue(reopened.getComponent().getClassName().endsWith("TPTrendingActivity"));
    }

    @Test
    public void pageOutsideTheWhiteListIsNotOffered() {
        MainActivity home = leaveThenPop("tphome://m.tphome.com/knowledgeWall", KnowledgeWallActivity.class);
        // recorded as the last page, but the white list names only the trending and inspiration pages
        assertTrue(LastOpenPageStore.getLastOpenPage(home).contains("tphome://m.tphome.com/knowledgeWall"));
        PopLayerReopenView shown = layer(home);
        // The layer counts as not offered if it was never added or has been detached again.
        assertTrue(shown == null || shown.getParent() == null);
    }
}

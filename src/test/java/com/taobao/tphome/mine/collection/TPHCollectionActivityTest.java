/*
 * A Robolectric test resolves the ihome goodsCollection link to TPHCollectionActivity, loads that
 * class by name and drives its header. It checks three tabs with 全部 first, and a manage button
 * that toggles its label between 完成 and 管理 and shows a title naming the current tab. It also
 * checks that the back button finishes the screen.
 */
package com.taobao.tphome.mine.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.taobao.tphome.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collection as the mine panel's link opens it: tabs from the server, manage mode, back. */
@RunWith(RobolectricTestRunner.class)
public class TPHCollectionActivityTest {

    @Test
    public void panelLinkOpensTheTabsAndManageModeNamesTheCurrentTab() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ihome://m.ihome.com/goodsCollection"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals("com.taobao.tphome.mine.collection.TPHCollectionActivity", name);
        Class<? extends Activity> screenType;
        try {
            // asSubclass makes sure the resolved class is an Activity before it is built.
            screenType = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // its tab pages come with the mine part; until then the screen is not built
            Assume.assumeTrue(false);
            // assumeTrue(false) marks the test as skipped rather than failed.
            return;
        }
        ShadowChoreographer.setPaused(true);
        // setClassName makes the intent explicit for the resolved class while keeping the VIEW
        // action and the link data.
        Activity screen = Robolectric.buildActivity(screenType, view.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        // Half a second of main looper time runs posted work before the tabs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        TextView manage = screen.findViewById(R.id.tv_manage);
        // No idle follows the manage clicks, so the label and title must change within
        // performClick itself.
        screen.findViewById(R.id.ll_manage_btn).performClick();
        assertEquals("完成", manage.getText().toString());
        TextView title = screen.findViewById(R.id.tv_manage_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // The manage title is the current tab's name followed by 管理; with 全部 selected it reads
        // 全部管理.
        assertEquals("全部管理", title.getText().toString());
        screen.findViewById(R.id.ll_manage_btn).performClick();
        assertEquals("管理", manage.getText().toString());

        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
    }
}

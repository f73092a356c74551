/*
 * Runs the mine panel end to end. The test signs in, creates three empty files in the drafts
 * folder under the app's files directory, clicks the mine portal widget and builds the panel from
 * the intent that click starts. After the settles it checks that the server's panel replaced the
 * built-in rows. The favourites row must hide its count, and the drafts row must show 3. A click
 * on the favourites row must go through Nav to the favourites URL, which NavCapture records.
 */
package com.taobao.homeai.view.panel.minepanel;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.MinePortalWidget;
import com.taobao.login4android.Login;
import com.taobao.tphome.R;
import com.taobao.tphome.host.NavCapture;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine panel, opened by the mine portal button's URL. */
@RunWith(RobolectricTestRunner.class)
public class MinePanelActivityTest {

    @Test
    public void theMineButtonOpensThePanelWhichTheServerRefreshesAndCountsTheSavedDraftsAndWhoseRowsOpenTheirPages() throws Exception {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        Views.settle();
        Application app = RuntimeEnvironment.getApplication();
        // The drafts count comes from the files in this folder. assertTrue on mkdirs also fails if
        // the folder already exists, so the count starts from these three files.
        File drafts = new File(app.getFilesDir(), "publisher_drafts/ihome");
        assertTrue(drafts.mkdirs());
        for (int i = 0; i < 3; i++) {
            assertTrue(new File(drafts, "draft" + i).createNewFile());
        }

        // The widget is clicked without being on any screen; the intent it starts is read from the
        // application's shadow.
        new MinePortalWidget(app).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MinePanelActivity.class.getName(), started.getComponent().getClassName());
        MinePanelActivity panel = Robolectric.buildActivity(MinePanelActivity.class, started).setup().get();
        Views.settle(panel);
        View window = panel.getWindow().getDecorView();
        // the server's panel for this user replaces the built-in one: no favourites yet, the drafts counted here
        Views.settle();
        Views.settle(panel);
        List<String> shown = Views.shownTexts(window);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的家", "收藏夹", "设置")) && !shown.contains("购物车"));
        // Each count view belongs to the row holding the label, so it is looked up from the
        // label's parent.
        assertEquals(View.GONE, ((View) Views.withText(window, "收藏夹").getParent()).findViewById(R.id.mine_panel_item_count).getVisibility());
        View draftRow = (View) Views.withText(window, "草稿").getParent();
        assertEquals("3", ((TextView) draftRow.findViewById(R.id.mine_panel_item_count)).getText().toString());

        NavCapture nav = new NavCapture();
        // The capture is registered before the click so it records the URL Nav opens. The last
        // entry in opened is the one from this click.
        Nav.registerPreprocessor(nav);
        ((View) Views.withText(window, "收藏夹").getParent()).performClick();
        String opened = nav.opened.get(nav.opened.size() - 1);
        assertTrue(opened, opened.startsWith("ihome://m.ihome.com/goodsCollection"));
    }
}

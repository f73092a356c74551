/*
 * Drives three title bar actions and the simple navigation bar on a Robolectric activity. A proxy
 * JsBridge logs each call as the method name, or as name:first argument when the call has
 * arguments, and a proxy PageContext2 returns it from getJsBridge. Each action builds its view and
 * is bound to the page, and then its clickable view is tapped. The second test builds
 * SimpleNavBarWidget directly and reads its title view and looks up its back and more actions.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mini-app title bar actions: the home button, the native back arrow and the title each do their one job. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarActionsTest {

    @Test
    public void homeGoesHomeBackClosesThePageAndTheTitleTellsTheScript() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        final JsBridge bridge = (JsBridge) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{JsBridge.class}, (p, m, a) -> {
                    // a is null for methods without arguments, so backToHome logs as its bare name
                    // while sendEvent logs with its event name; the expected list depends on this
                    // format.
                    calls.add(a == null ? m.getName() : m.getName() + ":" + a[0]);
                    return null;
                });
        PageContext2 page = (PageContext2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PageContext2.class}, (p, m, a) -> m.getName().equals("getJsBridge") ? bridge
                        : m.getReturnType() == boolean.class ? false : null);

        BackHomeAction2 home = new BackHomeAction2();
        View homeView = home.getView(activity);
        home.bindPage(page);
        // The home and title actions share the calls list, so the single assertion below also
        // fixes their order: the home tap first, then the title tap.
        homeView.findViewById(R.id.triver_backhome_clickable).performClick();

        TitleAction2 title = new TitleAction2(null);
        View titleView = title.getView(activity);
        title.bindPage(page);
        title.setTitle("店铺");
        titleView.findViewById(R.id.triver_normal_title_text).performClick();
        assertEquals("[backToHome, sendEvent:titleClick]", calls.toString());

        // The back arrow's effect is checked through the activity finishing rather than through
        // the calls list.
        BackNavAction back = new BackNavAction();
        back.bindPage(page);
        back.getView(activity).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSimpleBarShowsItsTitleOnTheImageCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.alibaba.triver.kit.widget.SimpleNavBarWidget bar = new com.alibaba.triver.kit.widget.SimpleNavBarWidget(activity);
        bar.setTitleText("好物小店", null, null, null);
        TextView title = bar.getContentView().findViewById(R.id.triver_titlebar_title);
        assertEquals("好物小店", title.getText().toString());
        assertTrue(bar.getAction(BackNavAction.class) != null && bar.getAction(MoreAction.class) != null);
    }
}

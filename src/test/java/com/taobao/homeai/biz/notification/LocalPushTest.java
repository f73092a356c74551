/*
 * Builds a plain activity as the screen on top, sends pop links through Nav after installing the
 * app's nav setup, and searches that screen's content view for a pop's texts. Each test passes
 * JSON params whose dataType picks the pop kind, then moves the main looper clock on so that pops
 * show, act on a tap, hide by themselves or are replaced.
 */
package com.taobao.homeai.biz.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.launcher.InitIHomeNav;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local push pop-ups: an ihome://m.ihome.com/pop link shows a pop over the screen on top. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    private Application app;
    /**
     * Built in start(); its content view is where pops are searched for.
     */
    private Activity screen;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // the APM SDK follows the activity on top from the app's start
        com.taobao.application.common.c.b();
        // The app's Nav setup is installed before any pop link is sent, since pop() routes through
        // Nav.
        new InitIHomeNav().init(app, new HashMap<String, Object>());
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        idle(0);
    }

    /**
     * Moves the main looper clock on by the given time and then runs what is due, so idle(0) only
     * drains pending work.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The JSON is URI-encoded so its quotes and braces travel as one query value; the result is
     * Nav's answer for the link.
     */
    private boolean pop(String params) {
        return Nav.from(app).toUri("ihome://m.ihome.com/pop?type=localPush&params=" + Uri.encode(params));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * also matches styled text. Returns null when no view matches.
     */
    private TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View content() {
        return screen.findViewById(android.R.id.content);
    }

    @Test
    public void popShowsItsTextsAndATapOpensItsLinkAndClosesIt() {
        // Nav answers false for the pop link, yet the pop shows once the clock moves on.
        assertFalse(pop("{\"dataType\":\"default\",\"label\":\"订单\",\"title\":\"你的沙发已发货\",\"desc\":\"点击查看物流\","
                + "\"action\":\"tphome://m.tphome.com/searchHome?keyword=sofa\"}"));
        idle(1000);
        assertNotNull(find(content(), "订单"));
        TextView message = find(content(), "你的沙发已发货");
        assertNotNull(message);

        // Older started activities are cleared so the one read below is the one the tap opened.
        shadowOf(app).clearNextStartedActivities();
        ((View) message.getParent()).performClick();
        idle(1000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened.getDataString().startsWith("tphome://m.tphome.com/searchHome?keyword=sofa"));
        assertNull(find(content(), "你的沙发已发货"));
    }

    @Test
    public void tipPopWithoutATopMarginShows() {
        pop("{\"dataType\":\"notifySingle\",\"mainTitle\":\"打开通知，不错过订单消息\"}");
        idle(1000);
        assertNotNull(find(content(), "打开通知，不错过订单消息"));
    }

    @Test
    public void popGoesByItselfAndANewOneReplacesTheOld() {
        pop("{\"dataType\":\"bcLocalPush\",\"title\":\"设计师小王\",\"content\":\"方案已更新\",\"btnTitle\":\"回复\"}");
        idle(1000);
        assertNotNull(find(content(), "方案已更新"));
        // A second pop sent while the first still shows takes its place.
        pop("{\"dataType\":\"default\",\"title\":\"新消息\"}");
        idle(1000);
        assertNull(find(content(), "方案已更新"));
        assertNotNull(find(content(), "新消息"));
        // Five seconds with no new pop let this one hide by itself.
        idle(5000);
        assertNull(find(content(), "新消息"));
        // a type the builder does not know shows nothing
        pop("{\"dataType\":\"other\",\"title\":\"无\"}");
        idle(1000);
        assertNull(find(content(), "无"));
    }
}

/*
 * Logs in, puts two LikeNativeBtnViews for different posts into one activity, and taps both within
 * a moment. After idling past the delay, both cells must record the like. A tap on the second
 * button therefore must not cancel the first button's pending commit.
 */
package com.taobao.android.cmykit.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import com.taobao.login4android.Login;
import com.tmall.wireless.tangram3.structure.BaseCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LikeNativeBtnViewTest {

    /** Each button's delayed commit is its own, so a tap on a second post does not drop the first post's like. */
    @Test
    public void aLikeOnASecondPostWithinASecondStillSavesTheFirst() {
        // Logs in before building the buttons. The one-second idle lets work queued by the login
        // run before any tap.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        activity.setContentView(list);
        BaseCell first = new BaseCell();
        BaseCell second = new BaseCell();
        LikeNativeBtnView firstButton = new LikeNativeBtnView(activity);
        LikeNativeBtnView secondButton = new LikeNativeBtnView(activity);
        list.addView(firstButton);
        list.addView(secondButton);
        // Both buttons start unliked, with different counts (5 and 8) and post ids ("p1", "p2"),
        // so each keeps its own cell and post.
        firstButton.initLikeBtn(first, false, 5, "CppContent", "p1", Color.BLACK);
        secondButton.initLikeBtn(second, false, 8, "CppContent", "p2", Color.BLACK);

        firstButton.findViewById(R.id.like_btn).performClick();
        secondButton.findViewById(R.id.like_btn).performClick();
        // Idling 1500 ms runs the main looper past the delayed commit that the test's own comment
        // places within a second. Both commits should have landed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // The first post's like must be saved even though the second tap came right after it.
        assertEquals("true", first.l.getString("like"));
        assertEquals("true", second.l.getString("like"));
    }
}

package com.taobao.homeai.message.ui.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taobao.android.nav.Nav;
import com.taobao.tphome.greet.helper.GreetUtils;
import com.taobao.tphome.greet.model.data.TPHGreetDemand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adviser entry, opened by the greeting's end (from=launch) and by a share to the adviser (from=share). */
@RunWith(RobolectricTestRunner.class)
public class AdviserPreEntryActivityTest {
    private static final String CHAT = "https://tb.cn/n/im/dynamic/chat.html?";
    private final List<String> navigated = new ArrayList<>();

    /** The chat page is the chat part's; the URLs the app's Nav is asked for are recorded. */
    @Before
    public void recordNavigation() {
        Nav.registerPreprocessor(new Nav.f() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                navigated.add(intent.getDataString());
                return true;
            }
        });
    }

    /** Opens the link through the app's Nav and runs the entry screen it starts; the next started intent. */
    private static Intent enter(String url) {
        Nav.from(RuntimeEnvironment.getApplication()).toUri(url);
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // with a screen open, the app hands a link of another scheme to the system, which finds this entry by the manifest
        String taker = entry.getComponent() != null ? entry.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(entry, 0).activityInfo.name;
        assertEquals(AdviserPreEntryActivity.class.getName(), taker);
        Activity pre = Robolectric.buildActivity(AdviserPreEntryActivity.class, entry).setup().get();
        assertTrue(pre.isFinishing());
        return shadowOf(pre).getNextStartedActivity();
    }

    @Test
    public void theFirstEntryFromLaunchPlaysTheGuideThenOpensTheChatAndLaterEntriesGoStraightToIt() {
        TPHGreetDemand demand = TPHGreetDemand.SoftOutfit;
        Intent guide = enter(GreetUtils.buildAdviserUrl(demand));
        assertEquals(AdviserGuideEntryActivity.class.getName(), guide.getComponent().getClassName());
        String query = guide.getDataString().substring(guide.getDataString().indexOf('?') + 1);
        assertTrue(query, query.contains("entityType=U") && query.contains("targetType=7") && query.contains("bizType=11001")
                && query.contains("needByPass=false") && query.contains("from=launch") && query.contains("homeType=2"));

        Activity shown = Robolectric.buildActivity(AdviserGuideEntryActivity.class, guide).setup().get();
        navigated.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(navigated.isEmpty());
        // the icon flies in (300 ms), the animation plays (1.5 s), 2 s later the chat opens with the entry's query
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(CHAT + query, navigated.get(0));
        assertTrue(shown.isFinishing());

        navigated.clear();
        enter(GreetUtils.buildAdviserUrl(demand));
        assertTrue(navigated.toString(), navigated.get(1).startsWith(CHAT) && navigated.get(1).contains("from=launch"));
    }

    @Test
    public void leavingTheGuideDuringItsWaitOpensNoChat() {
        Intent guide = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tphome://m.tphome.com/adviserGuide?from=launch"));
        org.robolectric.android.controller.ActivityController<AdviserGuideEntryActivity> shown =
                Robolectric.buildActivity(AdviserGuideEntryActivity.class, guide).setup();
        navigated.clear();
        // the animations are over and the chat is under 2 s away when the user leaves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(navigated.toString(), navigated.isEmpty());
        shown.get().onBackPressed();
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(navigated.toString(), navigated.isEmpty());
    }

    @Test
    public void aShareToTheAdviserOpensTheChatWithTheSharedItem() {
        navigated.clear();
        enter("tphome://m.tphome.com/adviser?from=share&storeId=12&storeItemId=34");
        assertTrue(navigated.toString(), navigated.get(1).startsWith(CHAT) && navigated.get(1).contains("from=share")
                && navigated.get(1).contains("storeId=12") && navigated.get(1).contains("storeItemId=34"));
    }
}

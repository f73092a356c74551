/*
 * Robolectric tests for ThirdNotifyClickActivity, started with an intent that carries the push
 * extras id, task_id and body. After the activity is set up, nextStarted reads what it launched.
 * With consent recorded, it starts MainActivity with a targetUrl: the url from a JSON body, or a
 * notice link when the body is plain text. Without consent, only the Welcome screen starts. A
 * @Before step clears the static consent flag by reflection so every test begins unconsented.
 */
package com.taobao.tphome.message.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tao.welcome.Welcome;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification, as the push channel hands it to the click activity. */
@RunWith(RobolectricTestRunner.class)
public class ThirdNotifyClickActivityTest {

    /** The consent answer is cached in a static; each test starts from a fresh install. */
    @Before
    public void freshInstall() throws Exception {
        // setBoolean with a null target works only because provisionChecked is a static field;
        // setAccessible is needed to write it.
        java.lang.reflect.Field checked = WelcomeProvision.class.getDeclaredField("provisionChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
    }

    private static Intent tapped(String body) {
        return new Intent(RuntimeEnvironment.getApplication(), ThirdNotifyClickActivity.class)
                .putExtra("id", "push-1").putExtra("task_id", "t-1").putExtra("body", body);
    }

    private static Intent nextStarted() {
        // idle runs posted main-looper work first, so launches made from posted runnables are
        // already queued when the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric queues every startActivity on the application. The loop skips intents aimed
        // at ThirdNotifyClickActivity itself and returns the first other one, or null once the
        // queue is empty.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() != null
                && started.getComponent().getClassName().equals(ThirdNotifyClickActivity.class.getName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void afterConsentTheMainPageOpensTheUrlOfThePushOrElseTheNoticePage() {
        WelcomeProvision.markProvisionDone();
        ThirdNotifyClickActivity click = Robolectric.buildActivity(ThirdNotifyClickActivity.class,
                tapped("{\"url\":\"tphome://m.tphome.com/searchHome?keyword=沙发\",\"title\":\"新品\"}")).setup().get();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("tphome://m.tphome.com/searchHome?keyword=沙发", main.getStringExtra("targetUrl"));
        // The click activity finishes itself once it has handed the push on.
        assertTrue(click.isFinishing());

        // A body that is not JSON yields a targetUrl that contains the fixed noticeId instead of a
        // url from the push.
        Robolectric.buildActivity(ThirdNotifyClickActivity.class, tapped("plain text")).setup();
        main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("targetUrl").contains("noticeId=1543990458509"));
    }

    @Test
    public void beforeConsentOnlyTheWelcomeOpens() {
        Robolectric.buildActivity(ThirdNotifyClickActivity.class, tapped("{\"url\":\"tphome://m.tphome.com/searchHome\"}")).setup();
        Intent welcome = nextStarted();
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
        // A second nextStarted returning null shows that no MainActivity launch follows the
        // Welcome one.
        assertEquals(null, nextStarted());
    }
}

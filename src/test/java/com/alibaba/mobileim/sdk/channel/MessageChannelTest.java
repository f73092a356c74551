package com.alibaba.mobileim.sdk.channel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wangwang's reply to a share is checked against the app key that the app shares with. */
@RunWith(RobolectricTestRunner.class)
public class MessageChannelTest {

    @Test
    public void aReplyIsTakenForTheAppsOwnKeyOnly() {
        Application app = RuntimeEnvironment.getApplication();
        String packageName = app.getPackageName();

        Intent ours = sent(app, packageName, "23456789");
        assertTrue(MessageChannel.handleResp(ours, "23456789", packageName));

        // a reply made out for another app key is not one to this app's share
        Intent others = sent(app, packageName, "98765432");
        assertFalse(MessageChannel.handleResp(others, "23456789", packageName));
    }

    /** The intent that a share for this app key sends, its extras as Wangwang echoes them back. */
    private static Intent sent(Application app, String packageName, String appKey) {
        assertTrue(MessageChannel.send(app, packageName, appKey, new Bundle(), 299));
        return shadowOf(app).getNextStartedActivity();
    }
}

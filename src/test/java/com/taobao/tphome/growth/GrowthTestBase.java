package com.taobao.tphome.growth;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taobao.homeai.AppConfig;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.server.ApiError;
import mtopsdk.server.LiquidPageHandler;
import mtopsdk.server.Server;
import mtopsdk.server.TacHandler;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as the growth tests open it: the tabs' card pages are other parts' and stay offline. */
public abstract class GrowthTestBase {
    private static final String[] CARD_PAGES = {"2020091100", "2020101300", "2020121000"};

    @Before
    public void setUp() {
        // frames run only as the clock moves; the main tabs' card pages are other parts'
        ShadowChoreographer.setPaused(true);
        for (String msCode : CARD_PAGES) {
            TacHandler.register(msCode, null, call -> { throw new ApiError("OFFLINE", "offline"); });
        }
        Login.logout();
        WelcomeProvision.markProvisionDone();
        AppConfig.lastUrl = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        for (String msCode : CARD_PAGES) {
            TacHandler.register(msCode, null, new LiquidPageHandler());
        }
    }

    protected static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /** The reports are sent from a thread of their own: waits for them, a minute at most (later on a loaded machine). */
    protected static List<String> channelReports(int count) throws InterruptedException {
        List<String> reports = Server.state("channelReports", ArrayList.class);
        long end = System.currentTimeMillis() + 60_000;
        while (size(reports) < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return reports;
    }

    private static int size(List<String> reports) {
        synchronized (reports) {
            return reports.size();
        }
    }
}

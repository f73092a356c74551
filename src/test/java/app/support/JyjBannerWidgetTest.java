package app.support;

import android.view.ViewGroup;

import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.frontpage.component.FrontpageJyjBanner;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JyjBannerWidgetTest {

    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The front page's top container registers the room strip widget (TPHomeJYJInnerBanner); the
     * server's top card of that template reaches it through the card engine, and the strip keeps
     * one item per room of the card's contentList (of the ten it builds up front).
     */
    @Test
    public void frontPageTopCardShowsTheRoomStripOneItemPerRoom() {
        ShadowChoreographer.setPaused(true);
        WelcomeProvision.markProvisionDone();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the top card comes with the front page's top data, which the launch loads on a background thread
        settle(() -> first(controller.get().getWindow().getDecorView(), FrontpageJyjBanner.class) != null);

        FrontpageJyjBanner banner = first(controller.get().getWindow().getDecorView(), FrontpageJyjBanner.class);
        assertNotNull("the room strip card is on the front page", banner);
        ViewGroup strip = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        List<String> shown = texts(banner, new ArrayList<String>());
        assertEquals(Arrays.asList("客厅", "12套邻居家的客厅", "卧室", "8套邻居家的卧室", "厨房", "5套邻居家的厨房"), shown);
    }
}

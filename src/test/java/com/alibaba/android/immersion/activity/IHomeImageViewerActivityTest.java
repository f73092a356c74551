/*
 * Drives the media viewer end to end. A launcher call produces an intent, the test captures it
 * from the application, and the activity is built from it. The tests then check the pager, the
 * overlay texts, and the results of close and delete. open() is the shared entry for every test.
 * The failure tests swap the TAC gateway handler on the Server and register a fresh TacHandler in
 * finally, because that registration outlives the test. The viewer's model is read by reflection.
 */
package com.alibaba.android.immersion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.homeai.utils.ImageViewerLauncher;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import mtopsdk.server.ApiError;
import mtopsdk.server.Server;
import mtopsdk.server.TacHandler;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.texts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's media viewer as ImageViewerLauncher opens it: the immersion URL with the pictures as "mediaParam". */
@RunWith(RobolectricTestRunner.class)
public class IHomeImageViewerActivityTest {

    private static IHomeImageViewerActivity open(String bizType) {
        ImageViewerLauncher.ImageViewerOptions options = new ImageViewerLauncher.ImageViewerOptions(bizType);
        // Index 1 of the three URLs, so the pager should open on the second picture and a close
        // should return 1.
        options.currentIndex = 1;
        ImageViewerLauncher.openImageList(RuntimeEnvironment.getApplication(),
                Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg", "https://img.example/c.jpg"), options);
        // Starting from the application context only records the intent, so the activity is then
        // built from that same intent and receives its extras.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IHomeImageViewerActivity.class.getName(), sent.getComponent().getClassName());
        IHomeImageViewerActivity viewer = Robolectric.buildActivity(IHomeImageViewerActivity.class, sent).setup().visible().get();
        settle();
        settle(viewer);
        return viewer;
    }

    private static MediaViewerModel model(IHomeImageViewerActivity viewer) {
        return ReflectionHelpers.callInstanceMethod(viewer, "getViewerModel");
    }

    private static String overlayTexts(Activity viewer, int layer) {
        // Collects the texts under the given layer into the list, and its toString gives the
        // bracketed form, for example "[a, b]", that the assertions compare.
        return texts(viewer.findViewById(layer), new ArrayList<String>()).toString();
    }

    @Test
    public void showsThePicturesWithTheServersOverlaysAndCloseReturnsThePlace() {
        IHomeImageViewerActivity viewer = open("tagpics");
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // Confirms that the currentIndex of 1 set in open() reached the pager.
        assertEquals(1, pager.getCurrentItem());
        View decor = viewer.getWindow().getDecorView();
        // the overlays of TAC 2019031902 for "tagpics" (hidden by the 2 s timer): close on top, comments below
        assertEquals("[关闭]", overlayTexts(viewer, R.id.top_layer));
        assertTrue(overlayTexts(viewer, R.id.bottom_layer).startsWith("[评论"));
        assertEquals("说点什么吧", model(viewer).getContent().getCommentPlaceholder());

        withText(decor, "关闭").performClick();
        assertTrue(viewer.isFinishing());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The result carries the pager's position as currentImageIndex, here 1. The default of -1
        // would show the extra is missing.
        assertEquals(1, result.getIntExtra("currentImageIndex", -1));
    }

    @Test
    public void withoutTheServersTemplatesTheBundledOnesShow() {
        // the TAC gateway is down
        Server.register("mtop.taobao.aihome.tac.execute", call -> { throw new ApiError("FAIL_SYS_SERVICE_UNAVAILABLE", "服务不可用"); });
        try {
            IHomeImageViewerActivity viewer = open("myhome");
            assertEquals("[关闭]", overlayTexts(viewer, R.id.top_layer));
        } finally {
            // Registering a fresh handler in finally restores the gateway for later tests even
            // when an assertion above fails.
            Server.register("mtop.taobao.aihome.tac.execute", new TacHandler());
        }
    }

    @Test
    public void whenTheServerRefusesTheTemplatesTheBundledOnesShow() {
        // a business error, not a system one
        Server.register("mtop.taobao.aihome.tac.execute", call -> { throw new ApiError("FAIL_BIZ_TEMPLATE_OFFLINE", "模板已下线"); });
        try {
            IHomeImageViewerActivity viewer = open("myhome");
            // A business error code leads to the same top-layer text as the system error in the
            // test above.
            assertEquals("[关闭]", overlayTexts(viewer, R.id.top_layer));
        } finally {
            Server.register("mtop.taobao.aihome.tac.execute", new TacHandler());
        }
    }

    @Test
    public void deletingTheOnlyPostClosesTheViewerAndReturnsItsId() {
        IHomeImageViewerActivity viewer = open("tagpics");
        // Setting the id on the current post gives a known value, and "9001" must come back as the
        // single element of deletePostIds.
        model(viewer).getCurrentPost().setPostId("9001");
        viewer.onDeletePost();
        assertTrue(viewer.isFinishing());
        // Arrays.toString of a one-element String array gives "[9001]".
        assertEquals("[9001]", Arrays.toString(shadowOf(viewer).getResultIntent().getStringArrayExtra("deletePostIds")));
    }
}

/*
 * Exercises EditPageController under Robolectric with the Race natives shadowed. Each test builds
 * a FragmentActivity, an edit session whose project holds one clip, chat-scene params and a
 * bootstrap. It then sets the controller's view as content, calls setup and idles the main looper.
 * The tests cover the cut panel opened from the toolbar, an orientation reported before setup, and
 * the preview's play state across pause and resume. Each test ends with onDestroy.
 */
package app.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * These packages are instrumented so that the RaceNatives shadow can stand in for their native
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class EditPageControllerTest {

    @Test
    public void hubOpensTheCutPanelWhichRefusesAShortVideoAndClosesOnCommit() {
        // As the preview page builds its edit page: session with the project, params, bootstrap.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionBootstrap bootstrap = SessionFactory.createSession(page, new Intent(), null);
        // 2_000_000 µs is 2 s, which is under the 3 s the cut panel requires.
        EditSession session = sessionWithClip(bootstrap, 2_000_000L);
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat"));
        // Records which listener callbacks fire, so the test can assert that only onPublish was
        // called.
        List<String> calls = new ArrayList<>();
        EditPageController controller = new EditPageController(page, page.getSupportFragmentManager(), session, params,
                bootstrap, new EditPageController.EditListener() {
            @Override
            public void onSelectCover() {
                calls.add("cover");
            }

            @Override
            public void onPublish() {
                calls.add("publish");
            }
        });
        page.setContentView(controller.getView());
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The hub's toolbar: a tap on 剪裁 opens the cut panel under its title.
        tapTool(page, "剪裁");
        // The open panel is found by its fragment tag Cut-panel, and the top bar shows the tool's
        // name.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("Cut-panel"));
        assertEquals("剪裁", ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());

        // A 2 s video cannot be cut.
        SeekLineLayout line = page.findViewById(R.id.tp_cut_seek_line);
        long now = SystemClock.uptimeMillis();
        // A touch down on the seek line of a 2 s clip shows the too-short toast instead of
        // starting a cut.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("3秒以下视频不支持裁剪", ShadowToast.getTextOfLatestToast());

        // ✓ commits and closes the panel; the toolbar comes back.
        page.findViewById(R.id.restore_btn).performClick();
        // Advancing 400 ms lets the panel finish closing before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("Cut-panel"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolset).getVisibility());

        // btn_double triggers publishing. calls must hold only "publish", so neither the cut
        // commit nor anything else called onSelectCover.
        page.findViewById(R.id.btn_double).performClick();
        assertEquals("[publish]", calls.toString());
        controller.onDestroy();
    }

    @Test
    public void orientationReportedBeforeSetupIsAppliedBySetup() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionBootstrap bootstrap = SessionFactory.createSession(page, new Intent(), null);
        EditSession session = sessionWithClip(bootstrap, 4_000_000L);
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat"));
        EditPageController controller = new EditPageController(page, page.getSupportFragmentManager(), session, params,
                bootstrap, null);
        page.setContentView(controller.getView());

        // Landscape arrives before setup: kept, and laid out once setup has the editor.
        controller.onOrientationChanged(EditPageController.VIEW_MODE_FIXED);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();

        View editor = page.findViewById(R.id.editor_view);
        // In fixed mode the editor's width is the screen height times 9/16. For example, a screen
        // height of 1920 px gives 1080.
        assertEquals(DisplayUtils2.getScreenHeight(page) * 9 / 16, editor.getLayoutParams().width);
        controller.onDestroy();
    }

    @Test
    public void previewPlaysAgainWhenThePageResumes() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionBootstrap bootstrap = SessionFactory.createSession(page, new Intent(), null);
        EditSession session = sessionWithClip(bootstrap, 4_000_000L);
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat"));
        // The page's player, as the bootstrap makes it for the controller.
        MediaCompositor[] player = new MediaCompositor[1];
        // A dynamic proxy over SessionBootstrap passes every call to the real bootstrap and keeps
        // any MediaCompositor it returns. This lets the test read the player the controller made.
        SessionBootstrap pages = (SessionBootstrap) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SessionBootstrap.class}, (proxy, method, args) -> {
                    Object made = method.invoke(bootstrap, args);
                    if (made instanceof MediaCompositor) {
                        player[0] = (MediaCompositor) made;
                    }
                    return made;
                });
        EditPageController controller = new EditPageController(page, page.getSupportFragmentManager(), session, params,
                pages, null);
        page.setContentView(controller.getView());
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The page shows, goes to the background and comes back: the preview is to play again
        // (isPrepared reads the player's play-when-ready flag).
        controller.onStart();
        controller.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        // isPrepared reads play-when-ready here. It should be true after resume, false after
        // pause, and true again after the second resume.
        assertTrue(player[0].isPrepared());
        controller.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player[0].isPrepared());
        controller.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPrepared());
        // Tears down in lifecycle order: pause, then stop, then destroy.
        controller.onPause();
        controller.onStop();
        controller.onDestroy();
    }

    /** An edit session on a 720x1280 project holding one clip of the given length. */
    private static EditSession sessionWithClip(SessionBootstrap bootstrap, long clipDurationUs) {
        // Creates the session from the bootstrap and binds a project with one clip from a fixed
        // path and a 720x1280 canvas. The clip length is in microseconds.
        EditSession session = bootstrap.createEditSession();
        DefaultProject project = new DefaultProject(null);
        ProjectUtil.addClip(project, 0, "/sdcard/clip0.mp4", clipDurationUs);
        project.getDocument().setCanvasSize(720, 1280);
        session.bindProject(project);
        return session;
    }

    private static void tapTool(FragmentActivity page, String name) {
        // Every toolset child is cast to TextView, and the first one whose text equals name is
        // clicked. After the click, 400 ms of delayed work runs.
        ViewGroup toolset = page.findViewById(R.id.toolset);
        for (int i = 0; i < toolset.getChildCount(); i++) {
            TextView tool = (TextView) toolset.getChildAt(i);
            if (name.equals(tool.getText().toString())) {
                tool.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return;
            }
        }
        // If no tool has that text, the test fails with the missing name.
        throw new AssertionError("no tool " + name);
    }
}

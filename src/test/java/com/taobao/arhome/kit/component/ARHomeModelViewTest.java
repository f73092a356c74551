/*
 * Binds a Detail3DModelView header to JSON whose 3dModelInfo points at file URIs for an OBJ model
 * and a 4×4 PNG texture. The OBJ file does not exist at first, so loading fails and a retry view
 * appears. The test then writes a small box model to that path and clicks retry. Because loading
 * runs on other threads, waitFor and the wait loop alternate 50 ms of main-looper time with 20 ms
 * sleeps for up to a minute each. Success means the header's last child becomes visible, the retry
 * view is gone, and the model view at index 0 allows rotation.
 */
package com.taobao.arhome.kit.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.tphome.item_detail.component.header.Detail3DModelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The item detail header's 3D model (Detail3DModelView over ARHomeModelView), its files fetched through the downloader. */
@RunWith(RobolectricTestRunner.class)
public class ARHomeModelViewTest {

    /**
     * Wavefront OBJ text: eight vertices of a box spanning x and z from -1 to 1 and y from 0 to 2,
     * three texture coordinates, and eight triangles whose vertex/texcoord indices count from 1.
     */
    private static final String CUBE = "v -1 0 -1\nv 1 0 -1\nv 1 2 -1\nv -1 2 -1\nv -1 0 1\nv 1 0 1\nv 1 2 1\nv -1 2 1\nvt 0 0\nvt 1 0\nvt 1 1\n"
            + "f 1/1 2/2 3/3\nf 1/1 3/3 4/3\nf 5/1 6/2 7/3\nf 5/1 7/3 8/3\nf 1/1 2/2 6/3\nf 1/1 6/3 5/3\nf 4/1 3/2 7/3\nf 4/1 7/3 8/3\n";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aModelThatFailsOffersARetryThatLoadsItFitsAndSpins() throws Exception {
        // A blank 4×4 PNG is enough to serve as a readable texture.
        File texture = folder.newFile("sofa.png");
        try (OutputStream out = new FileOutputStream(texture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only a path for now; nothing is written there yet, so the first load fails.
        File obj = new File(folder.getRoot(), "sofa.obj");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Detail3DModelView header = new Detail3DModelView(activity);
        activity.setContentView(header);
        // toURI gives file: URIs, which the downloader fetches from the temporary folder.
        header.onBindData(JSON.parseObject("{\"extra\":{\"header\":{\"3dModelInfo\":{\"obj\":\"" + obj.toURI() + "\",\"txtr\":\"" + texture.toURI() + "\"}}}}"), "1");

        // Waits until the retry prompt text is on a visible view and returns that view.
        View retry = waitFor(header, "模型加载失败，点击重试");
        // The model is written before the click, so the retry finds a readable file.
        Files.write(obj.toPath(), CUBE.getBytes(StandardCharsets.UTF_8));
        retry.performClick();
        ARHomeModelView model = (ARHomeModelView) header.getChildAt(0);
        // The header's last child is the centre icon, which shows once the model has loaded.
        View centreIcon = header.getChildAt(header.getChildCount() - 1);
        // the model is read on the downloader's threads: a minute at most
        long end = System.currentTimeMillis() + 60_000;
        while (centreIcon.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(View.VISIBLE, centreIcon.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(model.canRotate());
    }

    /**
     * Idles in a loop until a view under the given group shows the text and is visible; after 60 s
     * without one it throws AssertionError.
     */
    private static View waitFor(ViewGroup view, String text) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            idle();
            View found = withText(view, text);
            if (found != null && found.getVisibility() == View.VISIBLE) {
                return found;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void idle() {
        // idleFor advances the main looper's clock by 50 ms, running delayed posts; the sleep
        // gives the background threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }
}

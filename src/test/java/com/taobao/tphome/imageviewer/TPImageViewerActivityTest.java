package com.taobao.tphome.imageviewer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.R;
import com.taobao.tphome.imageviewer.biz.activity.TPImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.ImageViewerLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer as the app opens it: ImageViewerLauncher sends the immersion route with the post. */
@RunWith(RobolectricTestRunner.class)
public class TPImageViewerActivityTest {

    private static TPImageViewerActivity openSecondOfThree() {
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            JSONObject pic = new JSONObject();
            pic.put("image", "https://img.example/post/" + i + ".jpg");
            pic.put("width", 750);
            pic.put("height", 1000);
            pics.add(pic);
        }
        JSONObject post = new JSONObject();
        post.put("pics", pics);
        post.put("postId", "9001");
        post.put("imageviewer_display_content", "奶油风客厅，小户型也能显大");
        post.put("clickUrl", "tphome://m.tphome.com/post?id=9001");
        ImageViewerLauncher.launch(post, 1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TPImageViewerActivity.class.getName(), sent.getComponent().getClassName());
        TPImageViewerActivity viewer = Robolectric.buildActivity(TPImageViewerActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void showsTheCounterAndThePostTextAndCloses() {
        TPImageViewerActivity viewer = openSecondOfThree();
        assertEquals("2", ((TextView) viewer.findViewById(R.id.index_textview)).getText().toString());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.index_total_textview)).getText().toString());
        TextView content = viewer.findViewById(R.id.content_textview);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("奶油风客厅，小户型也能显大", content.getText().toString());

        viewer.findViewById(R.id.btn_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutPostDataItClosesAtOnce() {
        Intent empty = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://m.app.example/immersion"));
        TPImageViewerActivity viewer = Robolectric.buildActivity(TPImageViewerActivity.class, empty).setup().get();
        assertTrue(viewer.isFinishing());
    }
}

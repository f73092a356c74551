/*
 * Checks that the cover route opens ShareVideoCoverActivity with a session's project, and that an
 * image picked from outside replaces the frame choice. The page lists frame thumbnails for a 3 s
 * clip. Its own-image button opens the image picker, and the picker's result is fed back through
 * onActivityResult. Completing returns the picked path as "coverPath" and broadcasts a media scan.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSessionImpl;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class ShareVideoCoverActivityTest {

    @Test
    public void aPickedImageComesBackAsTheCover() throws Exception {
        // 64 zero bytes are enough here; the picker result below carries only this file's path.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[64]);
        }
        // The preview page's cover button: the session's project goes to the cover route.
        EditSessionImpl preview = new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission("m1", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        ProjectUtil.addClip(project, 0, "/sdcard/clip0.mp4", 3_000_000L);
        project.getDocument().setCanvasSize(720, 1280);
        preview.bindProject(project);
        // Restricting the intent to the app's package and resolving it proves the manifest maps
        // the SELECT_COVER route to this activity before the session is written in.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.SELECT_COVER));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ShareVideoCoverActivity.class.getName(), info.activityInfo.name);
        // The session goes into the same intent that was just resolved, so the page is opened
        // exactly as the route would open it.
        preview.writeTo(intent);

        ShareVideoCoverActivity page = Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup().get();
        settle(page);
        // A 3 s clip gives the least number of frames to pick from.
        RecyclerView frames = page.findViewById(R.id.cover_thumbnails);
        // Six thumbnails for this 3_000_000L clip.
        assertEquals(6, frames.getAdapter().getItemCount());

        // The own-image pick opens the image picker; its choice becomes the cover.
        page.findViewById(R.id.cover_pick).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent picker = shadow.getNextStartedActivity();
        // clearQuery drops any query parameters the page adds, so only the route itself is
        // compared.
        assertEquals(RouteUrls.IMAGE_PICKER, picker.getData().buildUpon().clearQuery().build().toString());
        // "select_result" holds a one-element list with the picked file's path, as a picker
        // returning one image would.
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image.getPath()))));
        // The own-image entry turns selected once the picked image is the current cover.
        assertTrue(page.findViewById(R.id.cover_image).isSelected());

        page.findViewById(R.id.btn_complete).performClick();
        settle(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The path comes back unchanged, with no copy made under another name.
        assertEquals(image.getPath(), shadow.getResultIntent().getStringExtra("coverPath"));
        // get(0) takes the first broadcast the app sent during the test, which must be the media
        // scanner's scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}

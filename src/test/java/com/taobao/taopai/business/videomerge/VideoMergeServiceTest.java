/*
 * Runs the background merge service on a one-clip project and checks what it broadcasts. A 1 KB
 * file of zeros is the clip. A preview session writes a project holding it into the service
 * intent, next to enter params from a record link. A local receiver collects every video_merge
 * broadcast. After the main looper is idled, the last broadcast must carry state 4 and the clip's
 * path, and the service must have stopped itself.
 */
package com.taobao.taopai.business.videomerge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.common.model.TaopaiParams;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class VideoMergeServiceTest {

    @Test
    public void theBackgroundMergeBroadcastsTheVideoAndStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets size_threshold to 1000000 in the taopai config. The 1024-byte clip written below is
        // far smaller than that.
        OrangeConfig.getInstance().setConfigs("taopai", Collections.singletonMap("size_threshold", "1000000"));
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        // Every broadcast is kept so the final state can be read from the last one.
        List<Intent> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter("video_merge"));

        // What the preview page hands the service when the link asks for an asynchronous merge.
        EditSessionImpl preview = new EditSessionImpl(app, new Mission("m1", 0), null, null);
        DefaultProject project = new DefaultProject(null);
        // Adds the clip at index 0 with a length value of 3_000_000.
        ProjectUtil.addClip(project, 0, clip.getAbsolutePath(), 3_000_000L);
        preview.bindProject(project);
        Intent intent = new Intent(app, VideoMergeService.class);
        // writeTo packs the project and mission into the service intent, the same way the preview
        // page hands them on.
        preview.writeTo(intent);
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD + "?biz_scene=chat")));

        // startCommand passes flags 0 and start id 1; get returns the running service for the
        // checks below.
        VideoMergeService service = Robolectric.buildService(VideoMergeService.class, intent).create().startCommand(0, 1).get();
        // Runs the work queued on the main looper, so the merge's broadcasts have arrived before
        // they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent last = states.get(states.size() - 1);
        // The last broadcast must have merge_state 4; -1 is only what comes back when the extra is
        // absent.
        assertEquals(4, last.getIntExtra("merge_state", -1));
        assertEquals(clip.getAbsolutePath(), last.getStringExtra("output_path"));
        // True only if the service called stopSelf on its own.
        assertEquals(true, shadowOf(service).isStoppedBySelf());
    }
}

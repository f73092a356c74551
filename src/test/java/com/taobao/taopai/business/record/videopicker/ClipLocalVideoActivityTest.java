/*
 * Opens the clip trimmer through the route the video picker uses, with one 8 s video. It checks
 * that the duration label follows the route's max_duration, and that dragging the seek line pauses
 * the preview and releasing it resumes playback. openTrimmer writes a 1024-byte file and registers
 * an 8 s duration for it with ShadowMediaPlayer. It then resolves the route, builds the page and
 * feeds it a surface by hand, because a TextureView gets none under Robolectric.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.TextView;

import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClipLocalVideoActivityTest {

    @Test
    public void thePickersClipUrlOpensTheTrimmerWithTheVideo() throws Exception {
        ClipLocalVideoActivity page = openTrimmer();
        SeekLineLayout seekLine = page.findViewById(R.id.tp_clip_seek_line);
        assertNotNull(seekLine);
        // The label shows 60s from max_duration=60, not the video's own 8 s.
        assertEquals("60s", ((TextView) page.findViewById(R.id.tp_clip_duration)).getText().toString());
    }

    @Test
    public void draggingTheRangePausesThePreviewAndLettingGoPlaysIt() throws Exception {
        SeekLineLayout seekLine = openTrimmer().findViewById(R.id.tp_clip_seek_line);
        // The preview is already playing after openTrimmer has supplied the surface.
        assertTrue(seekLine.isTargetPlaying());
        // Down at x=0, then a move to x=40, makes a drag along the line at y=10.
        seekLine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        seekLine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 10, 0));
        settle();
        assertFalse(seekLine.isTargetPlaying());
        seekLine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 10, 0));
        // The release is settled before the play check so the resume has taken effect.
        settle();
        assertTrue(seekLine.isTargetPlaying());
    }

    private static ClipLocalVideoActivity openTrimmer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        // MediaInfo(8_000, 0) sets an 8000 ms duration and no preparation delay for this file's
        // data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8_000, 0));
        VideoInfo video = new VideoInfo(file.getAbsolutePath());
        // Duration and size are given to match what the player shadow reports.
        video.setDuration(8_000);
        video.setWidth(720);
        video.setHeight(1280);
        ArrayList<VideoInfo> picked = new ArrayList<>();
        picked.add(video);

        // What the picker opens on a pick: the clip page's URL with the chosen videos.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.CLIP_PAGE + "?max_duration=60"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The picked videos travel as a serializable ArrayList under the key the clip page reads.
        intent.putExtra("taopai_clip_local_video_info", picked);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ClipLocalVideoActivity.class.getName(), info.activityInfo.name);

        ClipLocalVideoActivity page = Robolectric.buildActivity(ClipLocalVideoActivity.class, intent).setup().get();
        settle();
        // The preview's surface (a TextureView gets none under Robolectric) starts the player and the range line.
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        settle();
        return page;
    }
}

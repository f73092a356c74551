/*
 * Checks the upload queue from a failed publish through to a successful retry. A publish is queued
 * for a video file that does not exist yet, and the upload manager page is opened through its
 * route the way the record page opens it. The video is then written and a reupload broadcast is
 * sent for the task key. The test checks the last progress value, the fake server's stored title
 * and that the task list is empty. Each step is followed by a settle call, so the next assertion
 * sees its effects.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.login4android.Login;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.RouteUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.server.Server;
import mtopsdk.server.VideoPublishHandler;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerActivityTest {

    @Test
    public void theQueueShowsAFailedUploadAndTheRowsRetryUploadsAndSavesIt() throws Exception {
        // Publishing and the queue need a signed-in session; assertTrue stops the test here if
        // sign-in fails.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // A queued publish whose video is not there yet fails and stays in the queue.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "queued.mp4");
        ShareVideoInfo info = new ShareVideoInfo();
        // The absolute path is the task key used everywhere below: in the page's init data and in
        // the reupload broadcast's extra.
        info.mLocalVideoPath = video.getAbsolutePath();
        info.mBizType = "guang";
        info.mTitle = "周末改造";
        // Only the video info is passed; both other arguments are null.
        new TaskController(RuntimeEnvironment.getApplication()).publish(info, null, null);
        settle();

        // The record page opens the upload manager's route to be gone back from.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.UPLOAD_MANAGER_PAGE));
        // Limiting resolution to this app's package makes the next assertion check this app's own
        // mapping of the route.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(resolved);
        assertEquals(UploadManagerActivity.class.getName(), resolved.activityInfo.name);
        // The final back press is expected to finish the page with this extra set.
        intent.putExtra("force_back", true);
        // The enter params are built from the record route with biz_type=guang, the same business
        // type the queued publish carries.
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD + "?biz_type=guang")));
        UploadManagerActivity page = Robolectric.buildActivity(UploadManagerActivity.class, intent).setup().get();
        settle(page);

        // The Weex fragment is looked up by the tag equal to its class name. Its init data must
        // contain the queued task's key as JSON.
        WeexPageFragment weex = (WeexPageFragment) page.getSupportFragmentManager()
                .findFragmentByTag(WeexPageFragment.class.getName());
        assertTrue(weex.getInitData().contains("\"taskKey\":\"" + video.getAbsolutePath() + "\""));

        // A row's retry sends the reupload broadcast with its task key; the video is there now.
        List<Integer> progress = new ArrayList<>();
        // Every progress update is recorded, but only the last one is checked.
        page.addProgressListener((TaskModel task) -> progress.add(task.progress));
        // Writing 1024 zero bytes makes the video exist, so the retry can succeed where the first
        // publish failed.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("com.taobao.android.taopai.broadcast.reupload").putExtra("taskKey", video.getAbsolutePath()));
        settle(page);

        // The last reported progress must be 100, meaning the upload completed.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // The fake server keeps its publishes in order. The newest entry must carry the title set
        // on the queued info.
        VideoPublishHandler.Videos videos = Server.state("video_publish", VideoPublishHandler.Videos.class);
        assertEquals("周末改造", videos.list.get(videos.list.size() - 1).getString("title"));
        // A fresh controller sees no tasks, so the successful retry removed the task from the
        // queue itself, not just from this page.
        assertTrue(new TaskController(page).getTasks().isEmpty());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}

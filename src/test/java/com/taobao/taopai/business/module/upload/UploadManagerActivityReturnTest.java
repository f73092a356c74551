/*
 * Publishes an upload task for a video path that does not yet hold a file, then opens the upload
 * manager. The page goes through a background-and-return lifecycle trip before the file is written
 * and a reupload broadcast names the task by its path. A progress listener must then see 100, and
 * the task list must end up empty. The upload test runs in this class of its own so that no other
 * open page answers the retry.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertTrue;

/** Apart from UploadManagerActivityTest: a page left open there would answer this one's retry. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerActivityReturnTest {

    @Test
    public void aRowsRetryStillUploadsAfterTheUserLeavesAndComesBack() throws Exception {
        // Logs in first; assertTrue stops the test at once if the login is refused.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // Nothing is written to this path until just before the retry broadcast.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later.mp4");
        ShareVideoInfo info = new ShareVideoInfo();
        info.mLocalVideoPath = video.getAbsolutePath();
        info.mBizType = "guang";
        info.mTitle = "阳台改造";
        new TaskController(RuntimeEnvironment.getApplication()).publish(info, null, null);
        settle();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.UPLOAD_MANAGER_PAGE));
        // The enter params are built from a record URL whose biz_type matches the task's mBizType.
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse(RouteUrls.RECORD + "?biz_type=guang")));
        ActivityController<UploadManagerActivity> controller =
                Robolectric.buildActivity(UploadManagerActivity.class, intent).setup();
        UploadManagerActivity page = controller.get();
        settle(page);

        // The user goes to another app and comes back to the queue.
        controller.pause().stop().restart().start().resume();
        settle(page);

        List<Integer> progress = new ArrayList<>();
        // Records every progress value the page reports for the task.
        page.addProgressListener((TaskModel task) -> progress.add(task.progress));
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        // The taskKey is the video's absolute path, the same value given as mLocalVideoPath when
        // publishing.
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("com.taobao.android.taopai.broadcast.reupload").putExtra("taskKey", video.getAbsolutePath()));
        settle(() -> progress.contains(100));

        assertTrue(progress.contains(100));
        // A finished upload is removed from the task list.
        assertTrue(new TaskController(page).getTasks().isEmpty());
    }
}

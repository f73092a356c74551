/*
 * Drives a publish job through an uploader whose uploadAsync only records the listener it is
 * given. The test then calls that listener's start and success callbacks by hand. The states the
 * job emits and its completion are collected from the subscription, so the test sees them in
 * order.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.PublishRequest;
import com.uploader.export.b;
import com.uploader.export.c;
import com.uploader.export.e;
import com.uploader.export.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    /**
     * When the last upload succeeds, the publication's last update already says it succeeded,
     * before the stream completes.
     */
    @Test
    public void theLastUpdateCarriesTheFinishedState() {
        List<b> listeners = new ArrayList<>();
        e uploader = new e() {
            @Override
            public boolean uploadAsync(g uploadTask, b listener, Handler handler) {
                // Keeping the listener lets the test play the upload's callbacks itself; the
                // request has one file, so index 0 is its upload.
                listeners.add(listener);
                return true;
            }

            @Override
            public boolean cancelAsync(g uploadTask) {
                return true;
            }

            @Override
            public boolean initialize(android.content.Context context, app.support.UploadSdkConfig config) {
                return true;
            }
        };
        PublishRequest request = new PublishRequest().setBizScene("audio");
        request.addFile().setFile(new File("/sdcard/take.m4a")).setExtension("m4a").setBizCode("amp");

        List<Integer> states = new ArrayList<>();
        List<Boolean> completed = new ArrayList<>();
        PublishManagerService.createJob(uploader, request, null, null)
                .subscribe(job -> states.add(job.getState()), error -> { }, () -> completed.add(true));
        listeners.get(0).onStart(null);
        listeners.get(0).onSuccess(null, new c("http://files.example/take.m4a"));

        // The job completes once and emits exactly two updates, the last carrying state 1. The
        // states are compared as the raw numbers getState returns.
        assertEquals(List.of(true), completed);
        assertEquals(List.of(2, 1), states);
    }
}

/*
 * Runs an ExtractorTask on the test thread with a fresh output folder and a raw video path that
 * does not exist, and records what onFinish receives. A missing input still ends the task:
 * onFinish gets null instead of a folder, and isFinished reports true.
 */
package com.taobao.android.diva.player.extractor;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An extraction always ends, telling its listeners the output folder or null. */
@RunWith(RobolectricTestRunner.class)
public class ExtractorTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRawFileThatIsGoneFinishesWithNoFolder() throws Exception {
        // The raw file is only a path under the temporary root and is never created, which is the
        // case under test.
        ExtractorTask task = new ExtractorTask(folder.newFolder("diva"), new File(folder.getRoot(), "gone.mp4"));
        final List<File> finished = new ArrayList<>();
        task.addListener(new ExtractListener() {
            @Override
            public void onExtract(Bitmap bmp, int index) {
            }

            @Override
            public void onFinish(File dir) {
                finished.add(dir);
            }
        });
        // run is called directly, not on an executor, so the listener has been called by the time
        // it returns.
        task.run();
        // One onFinish call with null, which the list prints as "[null]".
        assertEquals("[null]", finished.toString());
        assertTrue(task.isFinished());
    }
}

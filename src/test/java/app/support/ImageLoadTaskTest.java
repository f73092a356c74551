/*
 * Checks that ImageBatchProcessor hands back a picture it cannot decode under its original path
 * instead of dropping it. The test writes a small JPEG-like file to the activity's cache directory
 * and passes it in as a one-item MediaImage list. It waits until the callback has stored its
 * result, then compares the first result's path. Native graphics mode runs Robolectric's bitmap
 * handling on its native graphics.
 */
package app.support;

import android.app.Activity;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The gallery's confirm hands the chosen pictures to ImageBatchProcessor, one ImageLoadTask each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTaskTest {

    @Test
    public void aRotatedPictureThatCannotBeDecodedComesBackAsItWas() throws Exception {
        // The activity supplies both the cache directory for the file and the context for the
        // processor.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A JPEG whose EXIF says "rotate 90" but whose picture data is cut off (an unfinished copy).
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34});
        jpeg.write("Exif\0\0".getBytes("US-ASCII"));
        jpeg.write(new byte[]{'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0});
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xD9});
        File file = new File(page.getCacheDir(), "rotated.jpg");
        // Written to disk because the processor is given only the file's path through the
        // MediaImage.
        Files.write(file.toPath(), jpeg.toByteArray());
        MediaImage media = new MediaImage();
        media.setPath(file.getAbsolutePath());

        // Stays null until the callback delivers, which lets the wait below tell whether
        // processing has finished.
        AtomicReference<List<Image>> processed = new AtomicReference<>();
        new ImageBatchProcessor(page).processImages(Collections.singletonList(media), processed::set);
        // Polls until the list arrives; without this wait the assertions could run before
        // processing ends.
        settle(() -> processed.get() != null);

        assertNotNull(processed.get());
        // The same absolute path shows that the original file came back, not a rotated copy
        // written elsewhere.
        assertEquals(file.getAbsolutePath(), processed.get().get(0).getPath());
    }
}

/*
 * Drives the image picker from opening to result. A plain activity opens it through ImagePicker,
 * and the started intent is checked for its request code and target class. That same intent then
 * launches the picker page. An image that is too large is refused with a toast. With crop closed,
 * a fitting pick finishes the page with RESULT_OK and the path; otherwise the pick routes to the
 * crop page through Nav. tearDown unregisters the capture and resets the router so no state
 * carries into the next test.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.tphome.host.NavCapture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /**
     * Records the URLs that Nav opens once it is registered as a preprocessor; only the cropping
     * half of the test registers it.
     */
    private final NavCapture capture = new NavCapture();

    @After
    public void tearDown() {
        Nav.unregisterPreprocessor(capture);
        BizRouterManager.reset();
    }

    /**
     * Writes a blank RGB PNG of the given size to the app cache and returns its absolute path.
     * This gives the picker a real file whose dimensions it can read.
     */
    private static String image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    private static ImageSelectorActivity open(ImageConfig config) {
        // The cover page opens the picker through ImagePicker; the route resolves to this page.
        Activity cover = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.open(cover, config);
        // The picker must be started for a result so the chosen path comes back to the cover with
        // the config's request code.
        ShadowActivity.IntentForResult started = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(config.getRequestCode(), started.requestCode);
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the very intent the cover started, so it gets the config that
        // ImagePicker put into it.
        return Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
    }

    @Test
    public void thePickerRefusesTooLargeImagesAndReturnsOrCropsThePick() throws Exception {
        // A loader that draws nothing; the test never looks at thumbnails.
        ImageLoader loader = (context, url, view) -> { };
        // The template scene crops in the cover page itself: the pick comes back as it is.
        ImageSelectorActivity page = open(new ImageConfig.Builder(loader)
                .singleSelect().closeCrop().requestCode(3).crop(9, 16, -1, -1).build());
        // A 1500 by 100 image is refused: the page stays open and shows the too-large toast.
        page.onImageSelected(image("wide.png", 1500, 100));
        assertFalse(page.isFinishing());
        assertEquals("当前图片过大，请选择其他图片", ShadowToast.getTextOfLatestToast());
        String fits = image("fits.png", 360, 640);
        // 360 by 640, in the 9:16 ratio of the crop settings, is accepted and the page finishes.
        page.onImageSelected(fits);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result extra is an ArrayList of paths that holds only the one pick, unchanged.
        assertEquals(new ArrayList<>(Arrays.asList(fits)),
                shadowOf(page).getResultIntent().getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT));

        // Otherwise the pick goes to the crop page first.
        ImageSelectorActivity cropping = open(new ImageConfig.Builder(loader)
                .singleSelect().requestCode(3).crop(1, 1, -1, -1).build());
        // Registered only now, so the last URL it records comes from this pick.
        Nav.registerPreprocessor(capture);
        cropping.onImageSelected(fits);
        // The page stays open while the crop page is opened.
        assertFalse(cropping.isFinishing());
        assertTrue(capture.opened.get(capture.opened.size() - 1).startsWith(RouteUrls.CROP_IMAGE));
    }
}

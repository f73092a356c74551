/*
 * Starts the refactored image editor directly with a single 300×400 PNG passed as the link's
 * elements, then checks three things. The page holds that picture at its width, the tool tagged 编辑
 * shows the Edit module's EditPannelFragment, and the ✓ button finishes with RESULT_OK and an
 * IMAGE_PATH JSON array whose single path exists on disk.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.container.image.impl.module.edit.EditPannelFragment;
import com.taobao.taopai.stage.RaceNatives;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class ImageMultipleEditActivityRefactorTest {

    @Test
    public void thePicturePageShowsTheEditToolOpensItsPanelAndConfirmReturnsThePicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // ImageIO runs on the test JVM and writes a real PNG file that the page can decode.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Nothing routes to this editor: it is started with the pictures as the link's elements,
        // as the built editor's route gives them.
        String elements = "[{\"fileUrl\":\"" + picture.getAbsolutePath() + "\"}]";
        // The intent names the class explicitly rather than being resolved, and its data is the
        // confirm URL carrying biz_scene and the elements JSON as query parameters.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageMultipleEditActivityRefactor.class)
                .setData(Uri.parse(RouteUrls.GALLERY_CONFIRM_URL).buildUpon()
                        .appendQueryParameter("biz_scene", "rate").appendQueryParameter("elements", elements).build());
        ImageMultipleEditActivityRefactor page =
                Robolectric.buildActivity(ImageMultipleEditActivityRefactor.class, intent).setup().get();
        // settle() drains pending work first; settle(page) then settles the page's own views.
        settle();
        settle(page);

        // The picture's page loaded it.
        assertEquals(1, page.mMediaImageList.size());
        // The width 300 matches the BufferedImage written above, which shows the file itself was
        // decoded.
        assertEquals(300, page.mMediaImageList.get(0).getWidth());
        assertTrue(page.findViewById(R.id.ly_image_item_gpuImage).isShown());

        // The hub's 编辑 tool opens the Edit module's panel.
        page.findViewById(R.id.ly_taopai_image_toolset).findViewWithTag("编辑").performClick();
        settle(page);
        Fragment panel = page.getSupportFragmentManager().findFragmentByTag("Edit");
        assertTrue(panel instanceof EditPannelFragment);
        assertTrue(panel.isVisible());

        // ✓ merges the page and answers with its file.
        page.findViewById(R.id.ensure).performClick();
        settle();
        settle(page);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result extra is a JSON array string whose objects each carry a "path".
        JSONArray result = JSON.parseArray(shadowOf(page).getResultIntent().getStringExtra("IMAGE_PATH"));
        assertEquals(1, result.size());
        assertTrue(new File(result.getJSONObject(0).getString("path")).exists());
    }
}

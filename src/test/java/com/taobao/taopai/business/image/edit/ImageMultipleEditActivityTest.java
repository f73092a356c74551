/*
 * Covers the image edit route from the gallery's confirm. A NATIVE graphics mode gives real
 * bitmaps to pictures written with ImageIO. The first test resolves the link to
 * ImageMultipleEditActivity and exports two pictures. The second deletes one picture before
 * confirming and still gets the other back. The third, with draft_auto_save=1, draws a pen stroke
 * and reads the saved draft's project JSON. Each test taps done, then polls with settle until the
 * result intent exists, because export runs on an AsyncTask thread. It then reads IMAGE_PATH as a
 * JSON array of objects, each with a "path".
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.draft.DraftExecutor;
import com.taobao.taopai.business.project.ProjectFolder;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.stage.RaceNatives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes Robolectric use real native graphics, so bitmaps decoded and drawn by
 * the page hold actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.taobao.android.librace", "com.taobao.tphome.solibs", "com.taobao.taopai.jni"},
        shadows = RaceNatives.class)
public class ImageMultipleEditActivityTest {

    @Test
    public void picturesOpenedOnTheEditRouteComeBackExportedUnderImagePath() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The second picture is landscape (400×300), while the first is portrait (300×400).
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo2.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", second);
        // The gallery's confirm (and the record page's photo) opens the edit route with the
        // pictures as the link's elements.
        String elements = "[{\"fileUrl\":\"" + picture.getAbsolutePath() + "\"},{\"fileUrl\":\"" + second.getAbsolutePath() + "\"}]";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.GALLERY_CONFIRM_URL).buildUpon()
                .appendQueryParameter("biz_scene", "rate").appendQueryParameter("elements", elements).build());
        // Restricting resolution to this app's manifest proves that the confirm URL is routed to
        // ImageMultipleEditActivity.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ImageMultipleEditActivity.class.getName(), info.activityInfo.name);

        ImageMultipleEditActivity page = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent).setup().get();
        settle();
        settle(page);
        // The title reads current page over total, so two elements give "1/2" while the first page
        // is shown.
        assertEquals("1/2", page.getSupportActionBar().getTitle());
        page.findViewById(R.id.done_button).performClick();
        // The pages are exported on an AsyncTask thread; the result comes after.
        settle(() -> shadowOf(page).getResultIntent() != null);
        settle(page);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONArray result = JSON.parseArray(shadowOf(page).getResultIntent().getStringExtra("IMAGE_PATH"));
        // Two elements give two exported entries, and each path must exist.
        assertEquals(2, result.size());
        assertTrue(new File(result.getJSONObject(0).getString("path")).exists());
        assertTrue(new File(result.getJSONObject(1).getString("path")).exists());
    }

    @Test
    public void aPictureGoneFromTheDeviceBeforeTheConfirmStillLetsTheOthersComeBack() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo2.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", second);
        String elements = "[{\"fileUrl\":\"" + picture.getAbsolutePath() + "\"},{\"fileUrl\":\"" + second.getAbsolutePath() + "\"}]";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.GALLERY_CONFIRM_URL).buildUpon()
                .appendQueryParameter("biz_scene", "rate").appendQueryParameter("elements", elements).build());
        ImageMultipleEditActivity page = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent).setup().get();
        settle();
        settle(page);

        // The second picture is deleted from the gallery while the editor is open.
        assertTrue(second.delete());
        page.findViewById(R.id.done_button).performClick();
        settle(() -> shadowOf(page).getResultIntent() != null);
        settle(page);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONArray result = JSON.parseArray(shadowOf(page).getResultIntent().getStringExtra("IMAGE_PATH"));
        // Only the surviving picture comes back, rather than the whole result failing.
        assertEquals(1, result.size());
        assertTrue(new File(result.getJSONObject(0).getString("path")).exists());
    }

    @Test
    public void withDraftAutoSaveConfirmSavesADraftHoldingThePenStroke() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        String elements = "[{\"fileUrl\":\"" + picture.getAbsolutePath() + "\"}]";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.GALLERY_CONFIRM_URL).buildUpon()
                .appendQueryParameter("biz_scene", "rate").appendQueryParameter("draft_auto_save", "1")
                .appendQueryParameter("elements", elements).build());
        ImageMultipleEditActivity page = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent).setup().get();
        settle();
        settle(page);

        // 编辑, the pen, a stroke over the picture, the pen's ✓, then the page's ✓.
        page.findViewById(R.id.tp_btn_edit).performClick();
        settle(page);
        page.findViewById(R.id.tp_image_edit_menu_board_layout).performClick();
        settle(page);
        View view = page.findViewById(R.id.view_gpu_image);
        // All three events share the down time t and are 20 ms apart. The stroke runs from (40,50)
        // to (80,90) and is released at (80,90).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 90, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 80, 90, 0));
        // This confirms the pen before the page-level done button is tapped.
        page.findViewById(R.id.tp_image_color_next).performClick();
        settle(page);
        page.findViewById(R.id.done_button).performClick();
        // The pages are exported on an AsyncTask thread; the result comes after.
        settle(() -> shadowOf(page).getResultIntent() != null);
        settle(page);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONArray result = JSON.parseArray(shadowOf(page).getResultIntent().getStringExtra("IMAGE_PATH"));
        // The draft is found by the scene "rate" together with the draftId returned in the first
        // result entry.
        File draft = DraftExecutor.getDraftFile(page, "rate", result.getJSONObject(0).getString("draftId"));
        // The draft's project file holds the document as UTF-8 JSON.
        JSONObject project = JSON.parseObject(new String(Files.readAllBytes(ProjectFolder.projectFileOf(draft).toPath()), StandardCharsets.UTF_8));
        JSONObject stroke = null;
        // Scans the root track's children for the graffiti track and takes that track's first
        // child as the stroke; stroke stays null if no such track exists.
        for (Object track : project.getJSONObject("rootTrack").getJSONArray("childNodes")) {
            if ("draft_key_graffiti".equals(((JSONObject) track).getString("name"))) {
                stroke = ((JSONObject) track).getJSONArray("childNodes").getJSONObject(0);
            }
        }
        assertEquals(Color.RED, stroke.getJSONObject("strokePaint").getIntValue("color"));
        JSONArray points = stroke.getJSONObject("path").getJSONArray("points");
        // The stroke's path holds six values; the first is 40 and the fifth 90, both coordinates
        // from the dispatched events.
        assertEquals(6, points.size());
        assertEquals(40, points.getIntValue(0));
        assertEquals(90, points.getIntValue(4));
    }
}

/*
 * Drives the scanner screen and holds the helpers the other scanner tests import. A test opens the
 * screen with camera and storage granted, then feeds it a code either as a gallery image drawn
 * with ZXing or as a raw camera preview frame. It then polls the main looper until the result
 * starts the next screen and inspects that intent. Other tests reach the scanner from the home
 * page, refuse the camera permission, and zoom by dragging the scan window.
 */
package com.taobao.scancode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.ma.common.result.MaType;
import com.taobao.scancode.bean.ScanItem;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.support.PreviewCamera;
import app.support.ScanHistory;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScancodeActivityTest {

    @Test
    public void homeScanButtonOpensTheScannerAndAPickedBarcodeIsSavedAndLooksUpTheProduct() throws Exception {
        ShadowChoreographer.setPaused(true);
        WelcomeProvision.markProvisionDone();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drops every screen the home page started while launching, so the next started screen is
        // the one the scan button opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(com.taobao.tphome.R.id.frontpage_toolbar_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScancodeActivity.class.getName(), scan.getComponent().getClassName());

        ScancodeActivity activity = open(scan);
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("相册", "开灯", "历史")));
        // With both permissions granted by open, the permission hint stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.checkPermissionHint).getVisibility());

        // Twelve digits go in and ZXing's EAN-13 writer appends the check digit: odd places sum to
        // 6+0+2+4+6+8 = 26, even places to 9+1+3+5+7+9 = 34, times 3 = 102, total 128, so the
        // check digit is 10 − 8 = 2 and the code reads 6901234567892.
        pick(activity, image(BarcodeFormat.EAN_13, "690123456789"));
        Intent product = await(activity);
        assertEquals("h5.mobile.example/app/smg/index.html", product.getData().getHost() + product.getData().getPath());
        assertEquals("6901234567892", product.getData().getQueryParameter("barcode"));
        // The newest history entry holds the full 13-digit code as its link and has the product
        // type.
        ScanItem saved = ScanHistory.loadHistory().get(0);
        assertEquals("6901234567892", saved.getLink());
        assertEquals(MaType.PRODUCT.ordinal(), saved.getType());
    }

    @Test
    public void aPreviewFrameShowingACodeIsDecoded() throws Exception {
        // Registers camera 0 with orientation 90; CameraInfo's facing field defaults to 0, the
        // back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ScancodeActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/scancode")));
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        // The test calls the surface callback itself, then waits until the camera the activity
        // opened is previewing.
        activity.surfaceCreated(preview.getHolder());
        // The camera wrapper is read from the activity's private cameraManager field.
        final PreviewCamera camera = ReflectionHelpers.getField(activity, "cameraManager");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return camera.getCamera() != null && shadowOf(camera.getCamera()).isPreviewing();
            }
        });
        Camera.Size size = camera.getCamera().getParameters().getPreviewSize();
        // The first buffer the activity queued for preview callbacks is filled in place and handed
        // back through the callback.
        byte[] frame = shadowOf(camera.getCamera()).getAddedCallbackBuffers().get(0);
        Bitmap code = image(BarcodeFormat.QR_CODE, "https://m.ihome.com/detail?id=42");
        // The frame is written row by row, one byte per pixel, over width × height bytes.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The code is centred: with a 640 × 480 preview and a 300 × 300 code the offsets
                // are 170 and 90, so preview pixel (170, 90) reads code pixel (0, 0).
                int cx = x - (size.width - code.getWidth()) / 2;
                int cy = y - (size.height - code.getHeight()) / 2;
                boolean inside = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight();
                // Black modules become 0, and everything else, including the area outside the
                // code, becomes 255, which the byte cast stores as -1.
                frame[y * size.width + x] = (byte) (inside && code.getPixel(cx, cy) == Color.BLACK ? 0 : 255);
            }
        }
        shadowOf(camera.getCamera()).invokePreviewCallback(frame);
        Intent detail = await(activity);
        // The id 42 from the QR link reaches the opened screen.
        assertEquals("42", detail.getData().getQueryParameter("id"));
    }

    @Test
    public void refusingTheCameraClosesTheScanner() {
        // Built without open, so no camera permission is granted and the screen asks for it.
        ScancodeActivity activity = Robolectric.buildActivity(ScancodeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ihome://m.ihome.com/scancode"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button refuses, after which the screen finishes and a toast points to the
        // camera permission in settings.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("请去设置里开启摄像头权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlowUpwardDragOnTheScanWindowZoomsIn() {
        ScancodeActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/scancode")));
        View window = activity.findViewById(R.id.scan_window);
        SeekBar zoom = (SeekBar) activity.findViewById(R.id.seekBar);
        // The progress is read before the drag, so the check holds wherever the zoom starts.
        int start = zoom.getProgress();
        // each move is a quarter of a zoom step: nine of them make two and a quarter steps
        float step = window.getHeight() / (4f * zoom.getMax());
        float y = window.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts mid-window, and each later event is stamped 1 ms after the one before.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 9; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - i * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y - 9 * step, 0));
        // A drag of two and a quarter steps raises the progress by 2, so the quarter is dropped.
        // For example, an 800-pixel window with max 10 gives 20-pixel moves, a 180-pixel drag and
        // 80-pixel zoom steps.
        assertEquals(start + 2, zoom.getProgress());
    }

    static ScancodeActivity open(Intent intent) {
        // Granting camera and storage first means the screen shows no permission dialog, unlike
        // the refusal test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScancodeActivity activity = Robolectric.buildActivity(ScancodeActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Picks the image in the gallery, as the gallery button asks. */
    static void pick(ScancodeActivity activity, Bitmap image) throws Exception {
        activity.findViewById(R.id.tv_gallery).performClick();
        // Starting for a result puts the intent in both the for-result queue and the plain started
        // queue. The second read drops the plain copy, so await doesn't take the gallery for a
        // scan result.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // nanoTime gives each pick a fresh file, so several picks in one test don't overwrite one
        // another.
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored and the drawn pixels reach the scanner
        // unchanged.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        // Hands the file URI back as a successful gallery result.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static Bitmap image(BarcodeFormat format, String text) throws Exception {
        // QR codes are drawn 300 × 300 and other formats 300 × 150, and the UTF-8 hint keeps
        // non-ASCII text such as the Chinese note intact.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 150,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set modules become exactly Color.BLACK, which the preview-frame test compares
                // against, and all other pixels white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The next screen that the scan result opened. */
    static Intent await(final ScancodeActivity activity) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Reads from the application rather than the activity, so a start from any screen
                // is seen, and each read removes that intent from the queue.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Runs the main looper until the condition holds: the scan is decoded on the app's own thread, later on a loaded
     * machine. Gives up after a minute of real time.
     */
    static void waitFor(Callable<Boolean> condition) {
        try {
            long end = System.currentTimeMillis() + 60_000;
            while (System.currentTimeMillis() < end) {
                // Each round advances the looper's clock by 50 ms and runs what is due, then
                // sleeps 25 ms of real time so that work on other threads can progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test at once, wrapped in an
            // AssertionError.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }
}

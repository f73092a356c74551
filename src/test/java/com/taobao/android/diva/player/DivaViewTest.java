/*
 * Hosts a DivaView in an Activity, with a LoadListener that appends "success", "error" or
 * "interact" to results, so the order of callbacks is asserted as one string. strip writes a 50×10
 * PNG of five 10 px frames to a temp file. load hands the view the loader cached for that path and
 * polls until a load callback arrives. drag and doubleTap build touch sequences. settle alternates
 * main-looper idling with short sleeps, because loading and decoding finish on other threads.
 * getCurrentFrameIndex runs from -2 to 2, one step per 15 degrees.
 */
package com.taobao.android.diva.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.taobao.android.diva.player.feature.sensor.GyroMotionDetector;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.support.PlayerViewCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 360° viewer as the panorama views build it: a DivaView over the FrameLoader that
 * PlayerViewCache keeps for the downloaded file. The decoder stand-in reads a strip of five square
 * frames over -30..30 degrees.
 */
@RunWith(RobolectricTestRunner.class)
public class DivaViewTest {

    /**
     * One colour per frame, so each 10 px square of the strip differs from its neighbours.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};

    private Activity activity;
    private DivaView view;
    /**
     * Filled by the load listener; its toString is compared with the expected sequence of
     * callbacks.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new DivaView(activity);
        activity.setContentView(view);
        // onLoadProgress records nothing, so results lists only the outcome and the interactions.
        view.setGELoadCallback(new DivaView.LoadListener() {
            @Override
            public void onLoadSuccess() {
                results.add("success");
            }

            @Override
            public void onLoadError() {
                results.add("error");
            }

            @Override
            public void onLoadProgress(int position) {
            }

            @Override
            public void onInteractEvent(long what) {
                results.add("interact");
            }
        });
    }

    private String strip() throws Exception {
        // 50×10 pixels holds five square 10×10 frames side by side, with frame i covering x from
        // 10i to 10i+9.
        Bitmap strip = Bitmap.createBitmap(50, 10, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < COLORS.length; i++) {
            for (int x = i * 10; x < i * 10 + 10; x++) {
                for (int y = 0; y < 10; y++) {
                    strip.setPixel(x, y, COLORS[i]);
                }
            }
        }
        File file = File.createTempFile("diva", ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so each frame keeps its exact colour in the file.
        strip.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private void load(String path) {
        view.setGEViewLoader(PlayerViewCache.getInstance(activity).getPlayer(activity, path));
        view.load();
        // Polls up to 300 rounds of settle, about 150 ms each and so roughly 45 s at most, until a
        // load callback lands; the extra settle lets work posted after that callback run too.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            settle();
        }
        settle();
    }

    /** Gives the background tasks time and runs the main looper. */
    private static void settle() {
        // Ten rounds of idling plus a 15 ms sleep, about 150 ms per call, give work from other
        // threads time to post to the main looper and then run it.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void drag(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP share one downTime, and the move covers the whole distance in a single
        // step, 50 ms after the down.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        // Settling after the gesture lets the frame change and the interact callback run before
        // the asserts.
        settle();
    }

    @Test
    public void loadsAndADragTurnsTheFrameWrappingAtTheEnd() throws Exception {
        load(strip());
        assertEquals("[success]", results.toString());
        assertEquals(DivaView.STATUS_SUCCESS, view.getStatus());
        assertEquals(5, view.getTotalFrameCount());
        assertNotNull(Views.first(view, ImageView.class).getDrawable());
        assertEquals(0, view.getCurrentFrameIndex());

        // 15 px of drag to the left turn the view by one degree: 225 px are +15 degrees of -30..30.
        drag(500, 275);
        // 15 degrees at 15 degrees per frame step gives index 1.
        assertEquals(1, view.getCurrentFrameIndex());
        // The drag fires onInteractEvent once, after the earlier load success.
        assertEquals("[success, interact]", results.toString());

        // +30 more overshoots 30 degrees and wraps round to -15.
        drag(500, 50);
        // -15 degrees at 15 per step is index -1.
        assertEquals(-1, view.getCurrentFrameIndex());

        // Without looping the angle stops at the end: 30 degrees.
        view.setFlags(DivaView.FLAG_TOUCH | DivaView.FLAG_MOTION_DETECT);
        drag(500, 50);
        drag(500, 50);
        // From -15, two drags of +30 each would reach 45; held at 30 degrees, the index is 30 / 15
        // = 2.
        assertEquals(2, view.getCurrentFrameIndex());
    }

    @Test
    public void theGyroAngleChoosesTheFrame() throws Exception {
        // The phone has a gyroscope, so the view's monitor is registered on it.
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(gyro);
        load(strip());
        // Sensor timestamps are in nanoseconds, so the two events are 0.5 s apart.
        long t = 1_000_000_000L;
        SensorEvent first = SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[]{0, -1f, 0}).setTimestamp(t).build();
        SensorEvent second = SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[]{0, -1f, 0}).setTimestamp(t + 500_000_000L).build();
        // A roll of 1 rad/s for half a second turns the phone by about 29 degrees.
        GyroMotionDetector.getInstance().onSensorChanged(first);
        // The detector singleton is fed directly instead of through SensorManager; 0.5 rad is
        // about 28.6 degrees, which at 15 degrees per step is about 1.9 and shows as frame 2.
        GyroMotionDetector.getInstance().onSensorChanged(second);
        settle();
        assertEquals(2, view.getCurrentFrameIndex());
    }

    @Test
    public void aBrokenDownloadIsALoadError() throws Exception {
        // Files of 100 bytes or less are broken downloads: deleted, and the load fails.
        File broken = File.createTempFile("diva", ".mp4");
        FileOutputStream out = new FileOutputStream(broken);
        // 60 bytes is under the limit, so this file counts as a broken download.
        out.write(new byte[60]);
        out.close();
        load(broken.getAbsolutePath());
        assertEquals("[error]", results.toString());
        assertEquals(DivaView.STATUS_FAIL, view.getStatus());
        // Besides reporting the error, the load deletes the broken file.
        assertFalse(broken.exists());
    }

    @Test
    public void withZoomOnDoubleTapsStepThroughMediumMaximumAndMinimum() throws Exception {
        // With zoom on, double taps change the scale of the frame's ImageView.
        view.setZoomable(true);
        load(strip());
        Views.settle(activity);
        ImageView image = Views.first(view, ImageView.class);
        // The 0.01 delta allows for float rounding in the scale.
        assertEquals(1f, image.getScaleX(), 0.01f);
        doubleTap();
        assertEquals(1.75f, image.getScaleX(), 0.01f);
        doubleTap();
        assertEquals(3f, image.getScaleX(), 0.01f);
        doubleTap();
        // The third double tap goes from the maximum back to the minimum scale of 1.
        assertEquals(1f, image.getScaleX(), 0.01f);
    }

    private void doubleTap() {
        long t = SystemClock.uptimeMillis();
        // The second DOWN comes 100 ms after the first UP, well inside Android's double-tap
        // timeout, so the two taps count as one double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 300, 300, 0));
        Views.settle();
    }
}

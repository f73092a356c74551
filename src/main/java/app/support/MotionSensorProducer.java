/*
 * Turns gyroscope readings into a steady stream of MotionData for registered listeners, through
 * one lazily created shared instance. Listener changes run one at a time on a single-thread
 * executor: the first listener starts sensing and removing the last one stops it. Gyroscope events
 * arrive on a background HandlerThread, where onSensorChanged publishes a fresh MotionData through
 * a volatile field. A Timer thread reads that field every 10 ms and hands it to each listener
 * under a read lock. The delivery rate is therefore set by the timer, not by the sensor.
 */
package app.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 将传感器数据转换成事件
 */
public class MotionSensorProducer implements SensorEventListener {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile MotionSensorProducer instance;

    /**
     * Delay in ms before the first delivery and fixed period between deliveries; 10 ms gives up to
     * 100 calls per second per listener.
     */
    private final int initialDelayMs = 33;
    private final int periodMs = 10;

    // sensor part
    private HandlerThread sensorThread;
    private SensorManager sensorManager;
    /**
     * Wall-clock time of the previous gyroscope event, used for MotionData.accuracy; it is reset
     * when sensing starts.
     */
    private long lastEventTimeMillis;

    // sensor task
    private Timer timer;

    // lock for the listeners
    private ReadWriteLock lock;

    /**
     * Serializes add and remove, so starting sensing, stopping it and editing the listener list
     * never overlap.
     */
    private ExecutorService executor;

    /**
     * Guarded by lock: written only under the write lock on the executor and read under the read
     * lock on the timer thread.
     */
    private final ArrayList<MotionListener> listeners = new ArrayList<>();

    /**
     * the latest data; a new object is stored for each sensor event
     */
    private volatile MotionData motionData = new MotionData();

    private MotionSensorProducer(Context context) {
        lock = new ReentrantReadWriteLock();
        // Uses the application context, so the singleton keeps no reference to the caller's
        // context.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static MotionSensorProducer getInstance(Context context) {
        if (instance == null) {
            synchronized(MotionSensorProducer.class) {
                if (instance == null) {
                    instance = new MotionSensorProducer(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once and the change takes effect later on the executor; adding the same listener
     * twice registers it once.
     */
    public void addMotionListener(final MotionListener listener) {
        if (listener == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                lock.writeLock().lock();
                // Checked before adding, so sensing starts only for the first listener.
                if (listeners.isEmpty()) {
                    startSensing();
                }

                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                lock.writeLock().unlock();
            }
        });
    }

    /**
     * Asynchronous like add; when the list ends up empty, sensing stops, even if this listener had
     * never been added.
     */
    public void removeMotionListener(final MotionListener listener) {
        if (listener == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                lock.writeLock().lock();
                listeners.remove(listener);
                String message = "[MotionMsgProducer] removeMotionListener. listener size:" + listeners.size();

                if (listeners.isEmpty()) {
                    stopSensing();
                }
                lock.writeLock().unlock();
            }
        });
    }

    /**
     * Tears down any leftover sensor thread first, so only one HandlerThread receives sensor
     * events.
     */
    private void startSensing() {
        if (sensorThread != null) {
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                sensorThread.quitSafely();
            } else {
                sensorThread.quit();
            }
            sensorThread.interrupt();
            sensorThread = null;
        }

        // Reset so that the first event's accuracy measures the time since sensing started, not
        // the time since an earlier stop.
        lastEventTimeMillis = System.currentTimeMillis();
        sensorThread = new HandlerThread("gyroscope_thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        sensorThread.start();
        // Sensor callbacks run on this thread's looper instead of the main thread.
        Handler sensorHandler = new Handler(sensorThread.getLooper());

        Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        boolean result = sensorManager.registerListener(this,
                gyroscopeSensor,
                SensorManager.SENSOR_DELAY_GAME,
                sensorHandler);
        String message = "[MotionMsgProducer] registerListener result:" + result;

        // Cancels any earlier timer, so two tasks never deliver side by side.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                lock.readLock().lock();

                // Reads the volatile field once, so every listener in one tick gets the same
                // snapshot even if a sensor event lands mid-loop.
                MotionData data = motionData;
                for (MotionListener listener : listeners) {
                    listener.onMotionChange(data);
                }

                lock.readLock().unlock();
            }
        };

        // When no new sensor event has arrived, the fixed-rate delivery repeats the latest
        // snapshot and listeners receive the same object again.
        timer.scheduleAtFixedRate(task, initialDelayMs, periodMs);
    }

    /**
     * Undoes startSensing; each step checks for null first, so it can also run when sensing has
     * already stopped.
     */
    private void stopSensing() {
        Sensor accelerometerSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (accelerometerSensor != null) {
            sensorManager.unregisterListener(this, accelerometerSensor);
        }

        if (sensorThread != null) {
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                sensorThread.quitSafely();
            } else {
                sensorThread.quit();
            }
            sensorThread.interrupt();
            sensorThread = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // we only care about the gyro sensor event
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }

        // accuracy is the wall-clock time in seconds since the previous event; events 20 ms apart
        // give 0.02. On the first event it is the time since sensing started.
        long now = System.currentTimeMillis();
        // information is from event.values
        MotionData data = new MotionData();
        // Android gyroscope values are angular speeds in radians per second around the device x, y
        // and z axes.
        data.rotationX = event.values[0];
        data.rotationY = event.values[1];
        data.rotationZ = event.values[2];
        data.timestampNs = event.timestamp;
        data.accuracy = (now - lastEventTimeMillis) / 1000.0;
        // A new object is published for each event, so the timer thread never sees a half-written
        // MotionData.
        motionData = data;

        lastEventTimeMillis = now;
    }
}

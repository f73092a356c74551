/*
 * Ties a video player to the screen orientation of its activity. While enabled, an
 * OrientationEventListener turns sensor angles into requested orientations, but only when the
 * system auto-rotate setting is on and the activity has not requested 2 (SCREEN_ORIENTATION_USER).
 * onConfigurationChanged maps the resulting display rotation to a MediaPlayScreenType and passes
 * it to the player, together with full-screen tracking. lockScreenOrientation pins the current
 * rotation and stops the listener, enableOrientation hands rotation to the system, and
 * suspendAutoRotate resets the player and pauses the listener for 2000 ms. The activity is held
 * weakly, and each path that uses it first checks that it is still alive.
 */
package app.support;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.OrientationEventListener;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.mediaplay.MediaPlayScreenType;

import java.lang.ref.WeakReference;

/**
 * Manages device orientation state and auto-rotation behavior.
 */
public class OrientManager {
    public static transient volatile IpChange $ipChange;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the manager must be built
     * on a thread that has one, and the delayed re-enable runs there.
     */
    private Handler handler = new Handler();
    private OrientationEventListener orientationListener;
    private WeakReference<Activity> activityRef;
    private IVideoPlay videoPlay;

    /**
     * Returns the manager's weak activity reference, or the hook's result when $ipChange is set.
     */
    public static WeakReference getActivityRef(OrientManager manager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (WeakReference) ipChange.ipc$dispatch("a.(Ltb/cyv;)Ljava/lang/ref/WeakReference;",
                    new Object[]{manager});
        }
        return manager.activityRef;
    }

    public static OrientationEventListener getOrientationListener(OrientManager manager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (OrientationEventListener) ipChange.ipc$dispatch("b.(Ltb/cyv;)Landroid/view/OrientationEventListener;",
                    new Object[]{manager});
        }
        return manager.orientationListener;
    }

    public OrientManager(IVideoPlay videoPlay, Activity activity) {
        this.videoPlay = videoPlay;
        this.activityRef = new WeakReference<>(activity);
        // The second argument is SensorManager.SENSOR_DELAY_UI, the rate at which angle updates
        // arrive. The listener is created disabled and reports nothing until enable is called.
        this.orientationListener = new OrientationEventListener(activity, 2) {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onOrientationChanged(int i) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onOrientationChanged.(I)V", new Object[]{this, Integer.valueOf(i)});
                } else if (activityRef == null || activityRef.get() == null) {
                } else {
                    int requestedOrientation = activityRef.get().getRequestedOrientation();
                    // While the activity requests 2 (USER), the listener leaves it alone, so after
                    // enableOrientation the system rotation governs. It also does nothing while
                    // auto-rotate is off.
                    if (requestedOrientation != 2 && isAutoRotateEnabled()) {
                        // Angle bands of about 40 degrees are centred on 0, 90, 180 and 270, and
                        // angles in the gaps change nothing. Example: i = 80 falls in 70–110 and
                        // requests 8 (reverse landscape) unless that is already requested; i = 45
                        // leaves the orientation as it is.
                        if (i > 350 || i < 20) {
                            if (requestedOrientation != 1) {
                                Log.e("OrientManager", "OrientationEventListener SCREEN_ORIENTATION_PORTRAIT");
                                activityRef.get().setRequestedOrientation(1);
                            }
                        } else if (i > 70 && i < 110) {
                            if (requestedOrientation != 8) {
                                Log.e("OrientManager", "OrientationEventListener SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                                activityRef.get().setRequestedOrientation(8);
                            }
                        } else if (i > 160 && i < 200) {
                            if (requestedOrientation != 9) {
                                Log.e("OrientManager", "OrientationEventListener SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                                activityRef.get().setRequestedOrientation(9);
                            }
                        } else if (i > 250 && i < 290 && requestedOrientation != 0) {
                            Log.e("OrientManager", "OrientationEventListener SCREEN_ORIENTATION_LANDSCAPE");
                            activityRef.get().setRequestedOrientation(0);
                        }
                    }
                }
            }
        };
    }

    public void onConfigurationChanged(Configuration configuration, FragmentActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/content/res/Configuration;Landroid/support/v4/app/FragmentActivity;)V",
                    new Object[]{this, configuration, activity});
            return;
        }
        Log.e("OrientManager", "onConfigurationChanged activity.getResources().getConfiguration().orientation");
        // Surface rotation 1 (90°) maps to landscape full screen, 2 (180°) to reverse portrait, 3
        // (270°) to reverse landscape full screen, and 0 or anything else to NORMAL. The
        // configuration argument is not read.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case 1:
                applyScreenType(MediaPlayScreenType.LANDSCAPE_FULL_SCREEN);
                return;
            case 2:
                applyScreenType(MediaPlayScreenType.REVERSE_PORTRAIT_SCREEN);
                return;
            case 3:
                applyScreenType(MediaPlayScreenType.REVERSE_LANDSCAPE_FULL_SCREEN);
                return;
            default:
                applyScreenType(MediaPlayScreenType.NORMAL);
                return;
        }
    }

    public void applyScreenType(MediaPlayScreenType type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, type});
            return;
        }
        // Full-screen tracking is reported on every call that has a player, including the null
        // reset sent by suspendAutoRotate. A null type resets the player instead of setting a
        // screen type.
        if (videoPlay != null) {
            PlayerTracker.reportFullScreen(videoPlay.getReporter(), true, false);
            PlayerTracker.reportFullScreenPlayer(videoPlay.getReporter());
            if (type == null) {
                videoPlay.reset();
            } else {
                videoPlay.setScreenType(type);
            }
        }
    }

    public void suspendAutoRotate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // The player is reset first, then the listener is disabled so it cannot request an
        // orientation at once. The delayed task below enables the listener again after 2000 ms;
        // disableOrientation does not cancel that task.
        applyScreenType(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Re-enable the orientation listener after a short delay
        handler.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else if (orientationListener != null) {
                    orientationListener.enable();
                }
            }
        }, 2000);
    }

    public void lockScreenOrientation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        if (activityRef != null && activityRef.get() != null) {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            Log.e("OrientManager", "onConfigurationChanged lockScreenOrientation");
            // Pins the orientation that matches the current rotation: 1 to 0 (landscape), 2 to 9
            // (reverse portrait), 3 to 8 (reverse landscape), anything else to 1 (portrait). This
            // mirrors the mapping in onConfigurationChanged, so locking keeps the current view.
            switch (activityRef.get().getWindowManager().getDefaultDisplay().getRotation()) {
                case 1:
                    activityRef.get().setRequestedOrientation(0);
                    return;
                case 2:
                    activityRef.get().setRequestedOrientation(9);
                    return;
                case 3:
                    activityRef.get().setRequestedOrientation(8);
                    return;
                default:
                    activityRef.get().setRequestedOrientation(1);
                    return;
            }
        }
    }

    public boolean isAutoRotateEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("c.()Z", new Object[]{this})).booleanValue();
        }
        if (activityRef != null && activityRef.get() != null) {
            try {
                // accelerometer_rotation is the system auto-rotate switch
                // (Settings.System.ACCELEROMETER_ROTATION). A missing setting or an activity that
                // is gone both count as off.
                if (Settings.System.getInt(activityRef.get().getContentResolver(), "accelerometer_rotation") == 1) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void enableOrientation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        if (activityRef != null && activityRef.get() != null) {
            Log.e("OrientManager", "onConfigurationChanged enableOrientation");
            // Requesting 2 (USER) hands rotation to the system, and the listener's own check stays
            // idle while this value is requested.
            activityRef.get().setRequestedOrientation(2);
            // canDetectOrientation is false when no suitable sensor exists, and the listener is
            // then kept disabled.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    public void disableOrientation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
        } else if (orientationListener != null) {
            orientationListener.disable();
        }
    }
}

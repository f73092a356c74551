/*
 * Reports changes to the music stream volume: register attaches a VolumeBroadcastReceiver to the
 * application context for the volume-changed broadcast, and the receiver reads the current volume
 * from AudioManager and passes it through dispatchVolumeChanged to the listener. The receiver
 * holds the observer only weakly, and unregister detaches it and clears the listener, so
 * setListener must be called again after a later register.
 */
package com.taobao.homeai.mediaplay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    public static transient volatile IpChange $ipChange;

    private Context context;
    private VolumeChangeListener listener;
    private VolumeBroadcastReceiver receiver;
    private AudioManager audioManager;
    private boolean registered = false;

    public VolumeChangeObserver(Context context) {
        // Both the stored context and the AudioManager come from the application context, so the
        // registered receiver does not hold the passed Context; a null context throws here.
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
        }
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // -1 marks a missing AudioManager; the receiver ignores negative values.
        return -1;
    }

    public void setListener(VolumeChangeListener listener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/VolumeChangeObserver$a;)V", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void register() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Each call builds and registers a new receiver and overwrites the field, so unregister
        // detaches only the most recent one.
        receiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // Skipped when not registered. If unregisterReceiver throws, the exception is printed and
        // registered stays true with the listener kept, so a later call tries again.
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dispatchVolumeChanged(int currentVolume) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(currentVolume)});
            return;
        }
        if (listener != null) {
            listener.onVolumeChanged(currentVolume);
        }
    }

    public static class VolumeBroadcastReceiver extends BroadcastReceiver {

        public static transient volatile IpChange $ipChange;

        /**
         * Weak, so a registered receiver alone does not keep the observer reachable; once it is
         * collected, broadcasts are ignored.
         */
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<VolumeChangeObserver>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            // Only volume broadcasts for STREAM_MUSIC pass; an intent without the stream-type
            // extra gets -1 and is ignored. The volume itself is read from AudioManager, not from
            // the intent.
            if (("android.media.VOLUME_CHANGED_ACTION").equals(intent.getAction())
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                VolumeChangeObserver observer = observerRef.get();
                if (observer != null) {
                    int currentVolume = observer.getCurrentVolume();
                    if (currentVolume >= 0) {
                        observer.dispatchVolumeChanged(currentVolume);
                    }
                }
            }
        }

        public static Object ipc$super(VolumeBroadcastReceiver receiver, String s, Object... os)
                throws InstantReloadException {
            // Always throws InstantReloadException, naming the unmatched string and its hashCode.
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()),
                    "com/taobao/homeai/mediaplay/utils/VolumeChangeObserver$VolumeBroadcastReceiver"));
        }
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int currentVolume);
    }
}

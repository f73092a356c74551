/*
 * Keeps one ResultFragment per activity, found by tag or added, which holds callbacks by request
 * code. startForResult stores the callback and starts the activity through the fragment. The
 * fragment's onActivityResult then looks up the callback, removes it and calls it.
 */
package com.taobao.homeai.jsbridge.weex;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result from code that is no activity, and hands the result to a
 * callback. A headless fragment added to the activity receives the result.
 */
public class ActivityResultLauncher {

    private static final String TAG = "ActivityResultLauncher";

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final ResultFragment fragment;

    public ActivityResultLauncher(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Reusing the tagged fragment lets several launchers on one activity share the same
        // callback map.
        ResultFragment existing = (ResultFragment) manager.findFragmentByTag(TAG);
        if (existing == null) {
            existing = new ResultFragment();
            manager.beginTransaction().add(existing, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before startForResult uses it.
            manager.executePendingTransactions();
        }
        this.fragment = existing;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        // A second request with the same code replaces the earlier callback.
        fragment.callbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class ResultFragment extends Fragment {

        final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityResultCallback callback = callbacks.get(requestCode);
            // Removing before calling means each registered callback receives at most one result;
            // results with no callback are dropped.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

/*
 * Asks for runtime permissions through a builder: request takes the context and permissions, the
 * setters add an optional message and the two callbacks, and start runs the check. start collects
 * the permissions not yet held and grants at once when none are missing. Otherwise it denies when
 * it has no usable Activity or runs below API 23, and then asks the system, after a confirm dialog
 * when a message is set. The system request goes through a headless ResultFragment that holds this
 * requester, asks in onCreate, runs the matching callback on the result, and removes itself.
 */
package com.taobao.homeai.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. Granted at once when every permission is already held; otherwise
 * the message is shown first (when set) and the system request follows from an Activity.
 * Without an Activity to ask from, the request counts as denied.
 */
public class PermissionRequester {

    private static final String FRAGMENT_TAG = "PermissionRequester";
    /**
     * Results carrying any other request code are ignored by the fragment.
     */
    private static final int REQUEST_CODE = 0x5e;

    private final Context context;
    private final String[] permissions;
    private String message;
    private Runnable onGranted;
    private Runnable onDenied;

    private PermissionRequester(Context context, String[] permissions) {
        this.context = context;
        // A null array becomes empty, so start finds nothing missing and grants at once.
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static PermissionRequester request(Context context, String[] permissions) {
        return new PermissionRequester(context, permissions);
    }

    public PermissionRequester setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionRequester onGranted(Runnable onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public PermissionRequester onDenied(Runnable onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    /**
     * Callbacks are read when they run, so they must be set before start. Example: with CAMERA
     * held and RECORD_AUDIO not, only RECORD_AUDIO goes to the system.
     */
    public void start() {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            run(onGranted);
            return;
        }
        // Below API 23 there is no runtime request to make, so any missing permission counts as
        // denied.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || Build.VERSION.SDK_INT < 23) {
            run(onDenied);
            return;
        }
        final Activity activity = (Activity) context;
        if (TextUtils.isEmpty(message)) {
            ask(activity, missing);
            return;
        }
        // The dialog cannot be cancelled, so it closes only through its buttons: OK asks the
        // system and Cancel runs the denied callback.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(activity, missing);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(onDenied);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void ask(Activity activity, List<String> missing) {
        ResultFragment fragment = new ResultFragment();
        fragment.requester = this;
        fragment.pending = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Headless fragment that receives the system's answer.
     */
    public static class ResultFragment extends Fragment {
        PermissionRequester requester;
        String[] pending;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requester is only set in memory by ask, so a fragment the system recreates has it
            // null and removes itself without asking.
            if (requester == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(pending, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || requester == null) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied; otherwise
            // every permission must be granted for the granted callback to run.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            run(granted ? requester.onGranted : requester.onDenied);
            // Removes the fragment after the callback, so each request leaves no fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

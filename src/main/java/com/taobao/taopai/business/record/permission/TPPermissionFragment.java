/*
 * A non-cancelable dialog fragment that shows one button for each permission group named in its
 * arguments (camera, microphone, storage) and marks a button activated once that group is granted.
 * Tapping a button asks the system again when the platform says a rationale should be shown;
 * otherwise it opens the app's settings page. Tapping the dismiss text sends result 0. Each button
 * refresh, whether from view creation, onResume or a granted request result, rechecks every
 * requested permission and, once none is pending, sends RESULT_OK and removes the fragment a
 * single time.
 */
package com.taobao.taopai.business.record.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.ut.ErrorReporter;
import com.taobao.taopai.business.util.PermissionUtil;

public class TPPermissionFragment extends ResponseDialogFragment implements View.OnClickListener {

    /**
     * Request codes passed with each system request and matched in onRequestPermissionsResult to
     * pick which button to refresh.
     */
    public static final int REQ_CAMERA_PERMISSION = 3;

    public static final int REQ_MIC_PERMISSION = 4;

    public static final int REQ_STORAGE_PERMISSION = 5;

    private static final String KEY_REQUESTED_PERMISSIONS = "permissions";


    private Button mCamLayout;

    private Button mAlbumLayout;

    private Button mMicLayout;

    private TextView mDismissTextView;

    /**
     * Read from the arguments in onCreate and used both to choose the visible buttons and to
     * decide when the dialog is finished.
     */
    private String[] requestedPermissions;

    /**
     * Guards finish, because checkPermissionSuccess can run up to three times in a single
     * executeBindings pass once all permissions are granted.
     */
    private boolean mFinished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog; it ends only through the
        // dismiss text or through finish.
        setCancelable(false);
        requestedPermissions = getArguments().getStringArray(
                KEY_REQUESTED_PERMISSIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tp_util_permisssion, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCamLayout = (Button) view.findViewById(R.id.util_permission_item_cam);
        mAlbumLayout = (Button) view
                .findViewById(R.id.util_permission_item_album);
        mMicLayout = (Button) view.findViewById(R.id.util_permission_item_mic);
        mDismissTextView = (TextView) view
                .findViewById(R.id.util_permission_text_dismiss);

        mCamLayout.setOnClickListener(this);
        mAlbumLayout.setOnClickListener(this);
        mMicLayout.setOnClickListener(this);
        mDismissTextView.setOnClickListener(this);
        // Must run after the findViewById calls above, because executeBindings dereferences all
        // three buttons.
        executeBindings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here picks up permissions the user granted on the settings page before
        // returning.
        executeBindings();
    }

    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isPermissionRequested(String permission) {

        // For example, with {CAMERA, RECORD_AUDIO} requested, a check for READ_EXTERNAL_STORAGE
        // falls through and returns false.
        for (String requestedPermission : requestedPermissions) {
            if (TextUtils.equals(requestedPermission, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Visibility is only ever set to VISIBLE here, never hidden, and each setter also runs the
     * completion check.
     */
    private void executeBindings() {
        if (isPermissionRequested(Manifest.permission.CAMERA)) {
            mCamLayout.setVisibility(View.VISIBLE);
            setCamPermisssionConfim();
        }

        if (isPermissionRequested(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setVisibility(View.VISIBLE);
            setMicPermisssionConfim();
        }

        // Either storage permission shows the album button, but the button is activated only when
        // both are granted.
        if (isPermissionRequested(Manifest.permission.READ_EXTERNAL_STORAGE)
            || isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setVisibility(View.VISIBLE);
            setAlbumPermisssionConfim();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.util_permission_item_cam) {
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                return;
            }
            // Below Android 6.0 permissions are granted at install time, so there is nothing to
            // request at runtime.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // When the platform reports that a rationale should be shown, the system prompt is
            // requested again; when it does not, the settings page is opened instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_CAMERA, REQ_CAMERA_PERMISSION);
            } else {
                launchPermissionPage();
            }
        } else if (id == R.id.util_permission_item_album) {
            if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // The rationale is checked for the read permission only, although the request uses the
            // PermissionUtil.PERMISSION_STORAGE array.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_STORAGE, REQ_STORAGE_PERMISSION);
            } else {
                launchPermissionPage();
            }
        } else if (id == R.id.util_permission_item_mic) {
            if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                return;
            }
            // The same decision as the camera and album branches, written as a nested version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, REQ_MIC_PERMISSION);
                } else {
                    launchPermissionPage();
                }
            }
        } else if (id == R.id.util_permission_text_dismiss) {
            // Result 0 equals Activity.RESULT_CANCELED and is sent without going through finish,
            // so mFinished stays false.
            sendResult(0, null);
        }
    }

    private void launchPermissionPage() {
        // Any Throwable from building or launching the settings page is reported and swallowed, so
        // the tap then does nothing.
        try {
            PermissionSettingsLauncher settingsLauncher = new PermissionSettingsLauncher(
                    getContext());
            settingsLauncher.launch();
        }
        catch (Throwable exception) {
            // 报错的话，就不让跳了呗
            ErrorReporter.reportError(0, exception);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty array arrives when a request is interrupted. Only the first entry is examined,
        // and a denial refreshes nothing.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        switch (requestCode) {
            case REQ_CAMERA_PERMISSION:
                setCamPermisssionConfim();
                break;
            case REQ_MIC_PERMISSION:
                setMicPermisssionConfim();
                break;
            case REQ_STORAGE_PERMISSION:
                setAlbumPermisssionConfim();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the activated state from the live permission state, so the button can also lose it,
     * then checks whether the dialog can close.
     */
    public void setCamPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            mCamLayout.setActivated(true);
        } else {
            mCamLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void setAlbumPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
            && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setActivated(true);
        } else {
            mAlbumLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void setMicPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setActivated(true);
        } else {
            mMicLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /**
     * Checks every requested permission, not only those shown as buttons. For example, with
     * {CAMERA, RECORD_AUDIO} requested and only CAMERA granted, pending becomes true and the
     * dialog stays open.
     */
    public void checkPermissionSuccess() {
        boolean pending = false;
        for (String permision : requestedPermissions) {
            if (!isPermissionGranted(permision)) {
                pending = true;
            }
        }
        if (!pending) {
            finish();
        }
    }

    public void finish() {
        finish(true);
    }

    /**
     * Sends the result before committing the removal. With animate set, the exit uses the
     * push-bottom-out animation, and 0 means no enter animation.
     */
    public void finish(boolean animate) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        super.sendResult(Activity.RESULT_OK, null);
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(0,R.anim.tp_push_bottom_out);
        }
        transaction.remove(this);
        transaction.commit();
    }

    /**
     * Builds instances whose arguments carry the permission list under the same key that onCreate
     * reads.
     */
    public static class PermissionFragmentBuilder extends
            ResponseDialogFragment.Builder {

        private String[] permissions;

        @Override
        protected Fragment createFragment() {
            return newFragment();
        }

        /**
         * Stores the varargs array as given. It is written into the arguments by
         * putPermissionArgs.
         */
        public PermissionFragmentBuilder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        protected void putPermissionArgs(Bundle args) {
            super.putPermissionArgs(args);
            args.putStringArray(KEY_REQUESTED_PERMISSIONS, permissions);
        }

        /**
         * Factory hook that createFragment delegates to, so a subclass can supply its own fragment
         * type.
         */
        protected TPPermissionFragment newFragment() {
            return new TPPermissionFragment();
        }
    }
}

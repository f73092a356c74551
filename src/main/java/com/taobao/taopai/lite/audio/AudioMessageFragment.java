/*
 * Hosts the audio-message screen, building its recording model and view model once the host
 * activity exists and tying them to the session lifecycle. onCreateView inflates the layout and
 * creates two view bindings; onActivityCreated builds the publish service, cache directory, model
 * and view model, then binds both bindings to the view model. The recording session starts on
 * resume, pauses on pause and is released on destroy, and a permission dialog is shown when the
 * session cannot start. When an upload completes, the result bundle is returned to the activity,
 * which then finishes.
 */
package com.taobao.taopai.lite.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.AudioRecordTracker;
import app.support.MediaCacheHelper;
import app.support.PublishServiceFactory;

import com.taobao.taopai.api.publish.PublishService;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.permission.TPPermissionFragment;

import java.io.File;

public class AudioMessageFragment extends Fragment {

    private static final int REQUEST_CODE_PERMISSION = 1;

    private AudioTrackBinding binding;
    private AudioMessageViewBinding binding1;
    private AudioMessageViewModel viewModel;
    private AudioRecordingModel model;
    private PublishService publishManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bindings are created here but only receive a view model in onActivityCreated, which
        // runs after this.
        View view = inflater.inflate(2131494115, container, false);

        binding = new AudioTrackBinding(view);
        binding1 = new AudioMessageViewBinding(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding removes the property callback, so the view model stops posting updates to a
        // detached view.
        binding.unbind();
        binding1.unbind();

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = getContext();

        publishManager = PublishServiceFactory.create(context);
        File pidCacheDir = MediaCacheHelper.getPidCacheDir(context, "audio-message");
        // The host activity must implement ObjectLocator, or this cast throws ClassCastException.
        TaopaiParams taopaiParams = (TaopaiParams) ((ObjectLocator) getActivity()).locate(null, TaopaiParams.class);

        AudioRecordTracker tracker = AudioRecordTracker.TRACKER;
        model = new AudioRecordingModel(context, pidCacheDir, publishManager, taopaiParams, tracker);
        // The model calls this only after a publish result in the success state, so the bundle
        // built there is not null.
        model.setCompletionListener(() -> onUploadCompletion());

        viewModel = new AudioMessageViewModel(context, model, tracker);

        binding.bind(viewModel);
        binding1.setViewModel(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();

        // startSession returns false both when the record permission is missing and when recorder
        // setup fails; only the first case yields a permission list and shows the dialog.
        if (!model.startSession()) {
            String[] permissions = model.getRequiredPermissions();
            if (null != permissions) {
                ((DialogFragment) new TPPermissionFragment.PermissionFragmentBuilder()
                    .setPermissions(permissions)
                    .setStyle(2, 2131821222)
                    .build(this, REQUEST_CODE_PERMISSION))
                    .show(getFragmentManager(), null)
                ;
            }
        }
    }

    @Override
    public void onPause() {
        // The view model is guarded here, but model is not, so onActivityCreated must have run
        // before any pause.
        if (null != viewModel) {
            viewModel.onActivityPaused();
        }
        // Stops any take in progress with its temp file discarded and releases the recorder;
        // onResume creates a new one.
        model.pauseSession();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Deletes the temp and output files and releases the player before the publish service is
        // closed.
        model.releaseSession();
        publishManager.close();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the permission dialog's request code is handled; any other result is ignored.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            onPermissionDialogResult(resultCode);
        }
    }

    private void onPermissionDialogResult(int resultCode) {
        // Any result other than RESULT_OK, including a cancelled dialog, closes the activity,
        // since recording is impossible without the permission.
        if (Activity.RESULT_OK != resultCode) {
            getActivity().finish();
        }
    }

    private void onUploadCompletion() {
        Bundle data = model.buildResultBundle();

        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        activity.finish();
    }
}

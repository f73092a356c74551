/*
 * Binds one audio track row's views to an AudioMessageViewModel. Each property change from the
 * model sets dirty bits, and each bit stands for a group of views. Changes are batched by posting
 * this object once to the root view's queue. When the posted run fires, updateViews reads only the
 * model values whose bits are set and pushes them into the matching views. Binding a model
 * refreshes everything at once, and unbinding detaches the callback and the click listeners.
 */
package com.taobao.taopai.lite.audio;

import android.databinding.Observable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AudioTrackBinding extends Observable.OnPropertyChangedCallback implements Runnable {
    /**
     * Null while unbound. Property callbacks from any other sender mark nothing dirty.
     */
    @Nullable
    private AudioMessageViewModel viewModel;
    /**
     * One bit per group of views that needs refreshing. Starting at -1 sets every bit, so the
     * first update rewrites every view.
     */
    private int dirtyFlags = -1;
    /**
     * True between posting this Runnable and its run, so extra changes in that window add no more
     * posts.
     */
    private boolean updatePending;

    public final View rootView;
    public final ProgressBar progressBar;
    public final View playButton;
    public final View recordButton;
    public final View deleteButton;
    public final View moreButton;
    public final ProgressBar loadingProgressBar;
    public final TextView currentTimeText;
    public final TextView titleText;
    public final TextView durationText;
    public final TextView subtitleText;
    public final TextView badgeText;
    public final TextView footerText;

    public AudioTrackBinding(View rootView) {
        this.rootView = rootView;
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.playButton = rootView.findViewById(R.id.playButton);
        this.recordButton = rootView.findViewById(R.id.recordButton);
        this.deleteButton = rootView.findViewById(R.id.deleteButton);
        this.moreButton = rootView.findViewById(R.id.moreButton);
        this.loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar);
        this.currentTimeText = rootView.findViewById(R.id.currentTimeText);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.durationText = rootView.findViewById(R.id.durationText);
        this.subtitleText = rootView.findViewById(R.id.subtitleText);
        this.badgeText = rootView.findViewById(R.id.badgeText);
        this.footerText = rootView.findViewById(R.id.footerText);
    }

    /**
     * Detaches from the previous model before attaching to the new one, so an old model can no
     * longer mark this row dirty. The click listeners are rewired, or cleared for null. A non-null
     * model gets a full synchronous refresh rather than a posted one.
     */
    public void bind(@Nullable AudioMessageViewModel viewModel) {
        final AudioMessageViewModel oldViewModel = this.viewModel;
        if (oldViewModel != null) {
            oldViewModel.removeOnPropertyChangedCallback(this);
        }
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(this);
        }
        playButton.setOnClickListener(viewModel != null ? viewModel::onPlayClick : null);
        recordButton.setOnClickListener(viewModel != null ? viewModel::onRecordClick : null);
        deleteButton.setOnClickListener(viewModel != null ? viewModel::onDiscardClick : null);
        moreButton.setOnClickListener(viewModel != null ? viewModel::onUploadClick : null);
        if (viewModel != null) {
            dirtyFlags = -1;
            updateViews();
        }
    }

    public void unbind() {
        bind(null);
    }

    /**
     * An update is scheduled even when no bits were marked, so that run may rewrite no view.
     */
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        if (sender == viewModel) {
            handleFieldChange(propertyId);
        }
        scheduleUpdate();
    }

    // Marks the view bindings that depend on the changed property as dirty.
    private boolean handleFieldChange(int propertyId) {
        // Id 0 sets every bit, so every view group refreshes. Each other known id ORs in a single
        // bit. Ids not listed return false and mark nothing.
        if (propertyId == 0) {
            dirtyFlags = -1;
        } else if (propertyId == 6) {
            dirtyFlags |= 1;
        } else if (propertyId == 5) {
            // Bit 9 (0x200) falls inside masks 0x201, 0x680 and 0x300. So this id refreshes the
            // root's enabled state, the play button's visibility and the loading bar's visibility.
            dirtyFlags |= 1 << 9;
        } else if (propertyId == 8) {
            dirtyFlags |= 1 << 2;
        } else if (propertyId == 3) {
            dirtyFlags |= 1 << 3;
        } else if (propertyId == 9) {
            dirtyFlags |= 1 << 4;
        } else if (propertyId == 2) {
            // Bit 10 (0x400) appears in masks 0x680, 0x410, 0x440, 0x1428, 0xc08 and 0x10408, so
            // this id refreshes more views than any other single id.
            dirtyFlags |= 1 << 10;
        } else if (propertyId == 1) {
            dirtyFlags |= 1 << 5;
        } else if (propertyId == 10) {
            dirtyFlags |= 1 << 6;
        } else if (propertyId == 12) {
            dirtyFlags |= 1 << 7;
        } else if (propertyId == 13) {
            dirtyFlags |= 1 << 8;
        } else if (propertyId == 14) {
            dirtyFlags |= 1 << 13;
        } else if (propertyId == 15) {
            dirtyFlags |= 1 << 11;
        } else if (propertyId == 16) {
            dirtyFlags |= 1 << 12;
        } else if (propertyId == 17) {
            dirtyFlags |= 1 << 1;
        } else if (propertyId == 18) {
            dirtyFlags |= 1 << 14;
        } else if (propertyId == 19) {
            dirtyFlags |= 1 << 15;
        } else if (propertyId == 20) {
            dirtyFlags |= 1 << 16;
        } else if (propertyId == 21) {
            dirtyFlags |= 1 << 17;
        } else if (propertyId == 22) {
            dirtyFlags |= 1 << 18;
        } else {
            return false;
        }
        return true;
    }

    /**
     * The flags are copied and cleared before any model getter runs. Bits set after this point
     * wait for the next pass instead of being lost.
     */
    private void updateViews() {
        final int dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;

        final boolean enabled;
        final int uploadingVisibility;
        final int maxDury;
        final int hintVisibility;
        final boolean recording;
        final boolean playing;
        final boolean audioDataVisibility;
        final int placeHolderVisibility;
        final int visibleForRecorded;
        final String maxDuryString;
        final int dury;
        final int visibleForUploading;
        final int visibleForDrop;
        final int autoProgressNum;
        final String currentText;

        // Each value is read from the model only when one of its mask bits is set, otherwise it
        // gets a default. Every setter below tests the same mask as its value, so a default never
        // reaches a view. Example: mask 0x201 is bits 0 and 9, which ids 6 and 5 set.
        if ((dirtyFlags & 0x00000201) != 0 && viewModel != null) {
            enabled = viewModel.isNotUploading();
        } else {
            enabled = false;
        }
        if ((dirtyFlags & 0x00000680) != 0 && viewModel != null) {
            uploadingVisibility = viewModel.getUploadingVisibility();
        } else {
            uploadingVisibility = 0;
        }
        if ((dirtyFlags & 0x00000002) != 0 && viewModel != null) {
            maxDury = viewModel.getMaxDurationMs();
        } else {
            maxDury = 0;
        }
        if ((dirtyFlags & 0x00000410) != 0 && viewModel != null) {
            hintVisibility = viewModel.getRecordHintVisibility();
        } else {
            hintVisibility = 0;
        }
        if ((dirtyFlags & 0x00000004) != 0 && viewModel != null) {
            recording = viewModel.isRecording();
        } else {
            recording = false;
        }
        if ((dirtyFlags & 0x00000008) != 0 && viewModel != null) {
            playing = viewModel.isPlaying();
        } else {
            playing = false;
        }
        if ((dirtyFlags & 0x00000020) != 0 && viewModel != null) {
            audioDataVisibility = viewModel.hasAudioData();
        } else {
            audioDataVisibility = false;
        }
        if ((dirtyFlags & 0x00000440) != 0 && viewModel != null) {
            placeHolderVisibility = viewModel.getPlaceholderVisibility();
        } else {
            placeHolderVisibility = 0;
        }
        if ((dirtyFlags & 0x00000300) != 0 && viewModel != null) {
            visibleForRecorded = viewModel.getAudioDataVisibility();
        } else {
            visibleForRecorded = 0;
        }
        // Mask 0xa000 is bits 13 and 15, set by ids 14 and 19.
        if ((dirtyFlags & 0x0000a000) != 0 && viewModel != null) {
            maxDuryString = viewModel.getMaxDurationText();
        } else {
            maxDuryString = null;
        }
        if ((dirtyFlags & 0x00001428) != 0 && viewModel != null) {
            dury = viewModel.getStatusTextRes();
        } else {
            dury = 0;
        }
        if ((dirtyFlags & 0x00000c08) != 0 && viewModel != null) {
            visibleForUploading = viewModel.getHintTextRes();
        } else {
            visibleForUploading = 0;
        }
        if ((dirtyFlags & 0x00010408) != 0 && viewModel != null) {
            visibleForDrop = viewModel.getSubmitVisibility();
        } else {
            visibleForDrop = 0;
        }
        if ((dirtyFlags & 0x00020008) != 0 && viewModel != null) {
            autoProgressNum = viewModel.getRecordingVisibility();
        } else {
            autoProgressNum = 0;
        }
        if ((dirtyFlags & 0x00040000) != 0 && viewModel != null) {
            currentText = viewModel.getDurationText();
        } else {
            currentText = null;
        }
        if ((dirtyFlags & 0x00000004) != 0) {
            this.deleteButton.setEnabled(recording);
        }
        if ((dirtyFlags & 0x00000008) != 0) {
            this.deleteButton.setActivated(playing);
        }
        if ((dirtyFlags & 0x00000410) != 0) {
            this.deleteButton.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x00000201) != 0) {
            this.rootView.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x00000020) != 0) {
            this.recordButton.setActivated(audioDataVisibility);
        }
        // A single visibility value is applied to five views together.
        if ((dirtyFlags & 0x00000440) != 0) {
            this.recordButton.setVisibility(placeHolderVisibility);
            this.moreButton.setVisibility(placeHolderVisibility);
            this.progressBar.setVisibility(placeHolderVisibility);
            this.titleText.setVisibility(placeHolderVisibility);
            this.subtitleText.setVisibility(placeHolderVisibility);
        }
        if ((dirtyFlags & 0x00000680) != 0) {
            this.playButton.setVisibility(uploadingVisibility);
        }
        if ((dirtyFlags & 0x00000300) != 0) {
            this.loadingProgressBar.setVisibility(visibleForRecorded);
        }
        if ((dirtyFlags & 0x00000002) != 0) {
            this.progressBar.setMax(maxDury);
        }
        if ((dirtyFlags & 0x00000c08) != 0) {
            // Passing an int selects TextView.setText(int), which looks the value up as a string
            // resource id.
            this.currentTimeText.setText(visibleForUploading);
        }
        if ((dirtyFlags & 0x00001428) != 0) {
            this.durationText.setText(dury);
        }
        if ((dirtyFlags & 0x0000a000) != 0) {
            // Mask 0xa000 matches the read of this value above, so a null default cannot be
            // written here.
            this.titleText.setText(maxDuryString);
        }
        if ((dirtyFlags & 0x00010408) != 0) {
            this.footerText.setVisibility(visibleForDrop);
        }
        if ((dirtyFlags & 0x00020008) != 0) {
            this.badgeText.setVisibility(autoProgressNum);
        }
        if ((dirtyFlags & 0x00040000) != 0) {
            this.footerText.setText(currentText);
        }
    }

    /**
     * Posting to the root view runs the update later on that view's message queue. All changes
     * before then are folded into one pass.
     */
    private void scheduleUpdate() {
        if (updatePending) return;
        final View root = this.rootView;
        root.post(this);
        updatePending = true;
    }

    /**
     * The pending flag is cleared first, so changes made during the pass schedule a fresh run.
     * While unbound nothing is written, and the dirty bits stay set.
     */
    @Override
    public void run() {
        updatePending = false;
        if (viewModel != null) {
            updateViews();
        }
    }
}

/*
 * Builds a yes-or-no dialog from the MusicInfo stored in its arguments and passes the choice to
 * one listener, along with the category name set earlier. Choosing "use" sends the music; choosing
 * "none" sends null. Both the listener and the category must be set on the instance before a
 * button is pressed.
 */
package com.taobao.taopai.business.module.music;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * The music chosen for the recording (argument TP_MUSIC_MUSIC_INFO): use it, or record without
 * music. The answer goes to the registered listener with the category it was chosen from.
 */
public class TPMusicDialogFragment extends DialogFragment {

    public static final String TP_MUSIC_MUSIC_INFO = "tp_music_music_info";

    public interface OnMusicSelectedListener {
        void onMusicSelected(MusicInfo musicInfo, String category);
    }

    /**
     * The listener is optional; without it, answers are dropped.
     */
    private OnMusicSelectedListener listener;
    private String categoryName;

    public void registerTpMusicFragment(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments to be set; a missing MusicInfo still yields a dialog, titled with the
        // "none" string.
        final MusicInfo musicInfo = (MusicInfo) getArguments().getSerializable(TP_MUSIC_MUSIC_INFO);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(musicInfo != null ? musicInfo.name : getString(R.string.tp_music_none));
        // Without music there is no positive button, so the only answer the dialog can give is
        // null.
        if (musicInfo != null) {
            builder.setMessage(musicInfo.author)
                    .setPositiveButton(R.string.tp_music_use, (dialog, which) -> answer(musicInfo));
        }
        // Added in both cases, so the user can always decline music.
        builder.setNegativeButton(R.string.tp_music_none, (dialog, which) -> answer(null));
        return builder.create();
    }

    private void answer(MusicInfo musicInfo) {
        if (listener != null) {
            listener.onMusicSelected(musicInfo, categoryName);
        }
    }
}

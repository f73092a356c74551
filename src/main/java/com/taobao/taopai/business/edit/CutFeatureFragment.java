/*
 * Cut tab of the editor. It inflates the cut layout and, once the activity exists, hands the view
 * and the editor model to a CutPreviewManager. It then forwards player time, play-state and
 * completion events to that manager. Each forward checks cutManager for null, so events that
 * arrive before onActivityCreated are dropped. onBeforeDelete shows a confirmation dialog whose
 * result returns with request code 1.
 */
package com.taobao.taopai.business.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.AbstractMediaPlayer;

import app.support.CutPreviewManager;

/**
 * 剪切相关功能
 */
public class CutFeatureFragment extends TPEditFeatureBaseFragment {
    private static final int REQUEST_CODE_CONFIRM_DELETE = 1;

    private CutPreviewManager cutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_container_cut, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        cutManager = new CutPreviewManager(this, getView(), getModel());
    }

    @Override
    void utTabVisible() {
        TPUTUtil.EditPage.onTabShown("Cut");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTimeChanged(AbstractMediaPlayer player, long nowUs) {
        if (cutManager != null) {
            cutManager.onProgressChanged(nowUs);
        }
    }

    @Override
    public void onPlayerStateChange(AbstractMediaPlayer player) {
        if (cutManager != null) {
            cutManager.onPlayStateChanged(player);
        }
    }

    @Override
    public void onPrimaryCompletion() {
        super.onPrimaryCompletion();
        if (cutManager != null) {
            cutManager.refreshPosition();
        }
    }

    public void onBeforeDelete() {
        FragmentManager fm = getFragmentManager();
        // The dialog cannot be cancelled, so the user must answer it, and request code 1 ties its
        // result back to this fragment.
        AlertDialogFragment delete = (AlertDialogFragment) new AlertDialogFragment.Builder()
                .setTitle(R.string.tp_delete_video_title)
                .setMessage(R.string.tp_delete_hint)
                .setNegativeButton(R.string.tp_cancel)
                .setCancelable(false)
                .setType(1)
                .create(this, REQUEST_CODE_CONFIRM_DELETE);
        // showAllowingStateLoss lets the dialog be shown even after the fragment's state has been
        // saved.
        delete.showAllowingStateLoss(fm, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The delete-confirmation result is consumed here with no action; every other request code
        // goes to the base class.
        if (requestCode != REQUEST_CODE_CONFIRM_DELETE) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

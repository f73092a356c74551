/*
 * Shows and hides the sticker panel, whose root is the anchor view. show builds the CapturePanel
 * on first use, starts loading the category list and makes the anchor visible. A click on the
 * anchor itself hides it and tells the dismiss listener, if one is set.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.WindowDismissCallback;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.VideoRecordingTracker;

/**
 * 处理贴纸界面的显隐
 * 贴纸界面这里可以认为是个窗口
 */
public class PasterPopupController implements View.OnClickListener {
    private final View anchorView;
    private final PasterSelectionState selection;
    private CapturePanel panel;
    private WindowDismissCallback dismissListener;
    private TaopaiParams params;

    public void setDismissListener(WindowDismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public PasterPopupController(View anchorView,
                                 PasterSelectionState selection,
                                 TaopaiParams params) {
        anchorView.getContext();
        this.anchorView = anchorView;
        this.params = params;
        this.selection = selection;
        anchorView.setOnClickListener(this);
    }

    public void show() {
        // The panel is built only once, so its data-source callback is registered once and later
        // calls to show reuse it.
        if (null == panel) {
            panel = new CapturePanel(anchorView, params, selection);
        }
        VideoRecordingTracker.TRACKER.onEmojiClicked(params);
        // 开始加载列表
        selection.getDataSource().refresh();
        makeVisible();
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        anchorView.setVisibility(View.INVISIBLE);
        if (null != dismissListener) {
            dismissListener.windowDismiss();
        }
    }

    private void makeVisible() {
        anchorView.setVisibility(View.VISIBLE);
    }

}

// Stand-in for the share SDK's shared state (com.taobao.share.globalmodel.ShareGlobals): the content being shared,
// the view share dialogs are shown over, and whether a dialog is showing.
package com.taobao.share.globalmodel;

import android.view.View;

public class ShareGlobals {

    private static final ShareGlobals INSTANCE = new ShareGlobals();

    private TBShareContent shareContent;
    private View anchorView;
    private boolean dialogShowing;

    public static ShareGlobals getInstance() {
        return INSTANCE;
    }

    public TBShareContent getShareContent() {
        return shareContent;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }
}

package com.taobao.message.ui.biz.mediapick.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A panel that rises from the bottom over an anchor view (the picker's album list), full width. */
public class YWPopupWindow {

    public interface ViewInit {
        void initView(View layout);
    }

    private final Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mAnchor;

    public YWPopupWindow(Activity activity) {
        mActivity = activity;
    }

    public boolean isInit() {
        return mPopupWindow != null;
    }

    /** Inflates the panel's layout, lets the caller set it up, and sizes it to the given dimension's height. */
    public void initView(View anchor, int layoutId, int heightDimenId, ViewInit init) {
        mAnchor = anchor;
        View layout = mActivity.getLayoutInflater().inflate(layoutId, null);
        init.initView(layout);
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                mActivity.getResources().getDimensionPixelSize(heightDimenId), true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void showPopUpWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, mAnchor.getHeight());
        }
    }

    public void hidePopUpWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
}

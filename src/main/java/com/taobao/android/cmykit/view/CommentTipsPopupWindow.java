package com.taobao.android.cmykit.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taobao.android.cmykit.R;

public class CommentTipsPopupWindow extends PopupWindow {

    private int popupWidth;
    private int popupHeight;

    public CommentTipsPopupWindow(Context context) {
        super(context);
        // Create a View object by inflating item_comment_popup_window.xml
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_popup_window, null);
        // With focusable and outside-touchable both set, a touch outside the popup dismisses it.
        setFocusable(true); setTouchable(true); setOutsideTouchable(true);
        // Set the width and height accordingly
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // Measuring before the popup is shown gives the content's natural size, since no parent
        // constrains it yet.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();

    }

    // Shows the popup at the top-left corner of the given view's root view.
    public void showUp(View button) {
        // 定位控件的位置
        int[] locations = new int[2];
        button.getLocationOnScreen(locations);
        showAtLocation(button.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }


}

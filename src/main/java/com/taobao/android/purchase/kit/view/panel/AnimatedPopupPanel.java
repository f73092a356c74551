/*
 * Builds a bottom sheet that slides up over a dimmed overlay and slides back down when it closes.
 * getContainer runs from the BasePopupPanel constructor. It wraps the subclass's inflated view
 * (vContent) in a half-transparent black LinearLayout (llMediator), which sits inside a focusable
 * FrameLayout. show starts a fade-in on the overlay and a slide-up on the sheet, then opens the
 * popup. dismiss only starts the reverse animations, and the PopupWindow closes when the overlay
 * fade-out ends. The optional tv_title, tv_ok and tv_cancel views in the layout are wired to
 * setTitle, confirm and dismiss.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;

import app.support.DisplayUtils2;

public abstract class AnimatedPopupPanel<T> extends BasePopupPanel<T> {
    private LinearLayout llMediator;
    private TextView tvTitle;
    private AlphaAnimation alphaAnimationIn;
    private AlphaAnimation alphaAnimationOut;
    private TranslateAnimation translateAnimationIn;
    private TranslateAnimation translateAnimationOut;
    protected View vContent;

    public AnimatedPopupPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View getContainer() {
        // The base constructor calls this method, so these fields are set before the subclass
        // constructor body runs. Subclasses must not give them field initializers, because those
        // run later and would overwrite these values.
        vContent = inflate();
        // A clickable sheet consumes its own taps, so a tap inside it does not reach the overlay's
        // dismiss listener.
        vContent.setClickable(true);
        initTitle();
        initBottomBar();

        // The sheet takes 60% of the screen height; a 1920 px screen gives 1152 px.
        int height = (int)(DisplayUtils2.getScreenHeight(vContent.getContext()) * 0.6);

        ViewGroup.LayoutParams lp = vContent.getLayoutParams();
        // Freshly inflated views with a null root usually have no layout params. Whichever branch
        // is taken, the next two lines set the final width and height.
        if(lp == null){
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(height * 0.6));
            vContent.setLayoutParams(lp);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height;

        llMediator = new LinearLayout(vContent.getContext());
        llMediator.setGravity(Gravity.BOTTOM);
        // The alpha byte 7F gives a half-transparent black backdrop behind the sheet.
        llMediator.setBackgroundColor(Color.parseColor("#7F000000"));

        llMediator.addView(vContent);
        llMediator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the overlay stops repeated taps from restarting the exit animations
                // while they run.
                llMediator.setEnabled(false);
                dismiss();
            }
        });

        ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout container = new FrameLayout(vContent.getContext());

        container.addView(llMediator, flp);

        alphaAnimationIn = new AlphaAnimation(0f, 1f);
        alphaAnimationIn.setDuration(200);
        alphaAnimationOut = new AlphaAnimation(1f, 0f);
        alphaAnimationOut.setDuration(200);
        // This listener is what actually closes the PopupWindow. Without it, dismiss would only
        // animate the views and leave the window open.
        alphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // The sheet starts one full height of itself below its resting place and slides to 0.
        translateAnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationIn.setDuration(200);
        // The reverse move takes the sheet from its place down by its own height. Its 200 ms
        // matches the fade-out, so both end together.
        translateAnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.00f);
        translateAnimationOut.setDuration(200);

        // The container must be focusable in touch mode to receive key events, such as the back
        // key, while the popup has focus.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: //back事件
                            dismiss();
                            break;
                    }
                }

                // Returning false leaves the event unconsumed even after dismiss has been started.
                return false;
            }
        });
        return container;
    }

    /**
     * Subclasses can override either step. For example, an override of initTvOK that does not call
     * super leaves the OK button without a confirm handler.
     */
    protected void initBottomBar() {
        initTvCancel();
        initTvOK();
    }

    protected void initTvOK() {
        final TextView okView = (TextView) vContent.findViewById(R.id.tv_ok);
        if (okView != null) {
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled first so a second tap cannot dismiss or confirm
                    // twice.
                    okView.setEnabled(false);
                    dismiss();

                    (new Handler()).post(new Runnable() {
                        @Override
                        public void run() {
                            confirm();
                        }
                    });
                }
            });
        }
    }

    protected void initTvCancel() {
        final TextView cancelView = (TextView) vContent.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelView.setEnabled(false);
                    dismiss();
                }
            });
        }
    }

    protected void initTitle() {
        // setTitle depends on this lookup, so layouts that call setTitle need a view with id
        // tv_title.
        tvTitle = (TextView) vContent.findViewById(R.id.tv_title);
    }

    @Override
    public void show(T data) {
        // The animations are started before super.show fills the data and attaches the window, so
        // the first frame drawn is already the start of the entrance.
        llMediator.startAnimation(alphaAnimationIn);
        vContent.startAnimation(translateAnimationIn);
        super.show(data);
    }

    @Override
    public void dismiss() {
        llMediator.startAnimation(alphaAnimationOut);
        // This does not call super.dismiss. The window is closed later by the alphaAnimationOut
        // listener.
        vContent.startAnimation(translateAnimationOut);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

}

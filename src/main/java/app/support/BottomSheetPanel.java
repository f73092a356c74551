/*
 * Shows subclass content as a bottom sheet over a dimmed overlay, sliding the content in while the
 * overlay fades in, and sliding it out before the popup closes. getContainer runs from the base
 * constructor and builds the tree: content inside a bottom-gravity overlay inside a FrameLayout,
 * plus four 200 ms animations. dismiss only starts the exit animations; the PopupWindow closes
 * when the fade-out ends. The overlay and the buttons disable themselves on click so one sheet is
 * not closed twice, and show enables them again.
 */
package app.support;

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

public abstract class BottomSheetPanel<T> extends BasePopupPanel<T>  {
    /**
     * These fields have no initializers, so the values getContainer assigns during the base
     * constructor are not reset when this class's part of construction runs.
     */
    protected View contentView;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private LinearLayout overlayLayout;
    private TextView titleView;

    public BottomSheetPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View getContainer() {
        // Title, cancel and confirm views are looked up inside this content by id; cancel and
        // confirm are optional.
        contentView = inflate();
        contentView.setClickable(true);
        bindTitleView();
        bindButtons();

        // maxHeight is 60% of the screen height: on a 2000-pixel-tall screen, 1200.
        int maxHeight = (int) (DisplayUtils2.getScreenHeight(contentView.getContext()) * 0.6);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.6 * maxHeight));
            contentView.setLayoutParams(layoutParams);
        }
        // Whether the content already had layout params or new ones were made, it ends up full
        // width and exactly maxHeight tall.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = maxHeight;
        overlayLayout = new LinearLayout(contentView.getContext());
        // Bottom gravity pins the sheet to the bottom edge, leaving the area above as the dimmed
        // overlay.
        overlayLayout.setGravity(Gravity.BOTTOM);
        overlayLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        overlayLayout.addView(contentView);
        // The content is clickable and consumes its own clicks, so only taps outside it reach
        // here; disabling the overlay stops a second tap from restarting the exit animation.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayLayout.setEnabled(false);
                dismiss();
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(contentView.getContext());
        frameLayout.addView(overlayLayout, lp);

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(200l);

        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(200l);
        // The popup is closed only here, once the fade-out finishes, which is how dismiss waits
        // for the animation.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Starts one full own height below its place and ends in place; slideOutAnimation moves
        // the opposite way.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        );
        slideInAnimation.setDuration(200);

        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        );
        slideOutAnimation.setDuration(200);

        // set focusable
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
        // Returns false so the back key event is not consumed; dismiss here starts the animated
        // close.
        frameLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                return false;
            }
        });
        return frameLayout;
    }

    protected void bindButtons() {
        bindCancelButton();
        bindConfirmButton();
    }

    protected void bindConfirmButton() {
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.uik_bottom_sheet_confirm);

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled before closing so repeated taps do nothing until show enables it
                    // again.
                    confirmButton.setEnabled(false);
                    dismiss();

                    // confirm is posted to the current thread's Looper, so it runs after this
                    // click returns and after the exit animations have started.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            confirm();
                        }
                    });
                }
            });
        }
    }

    protected void bindCancelButton() {
        final TextView cancelButton = (TextView) contentView.findViewById(R.id.uik_bottom_sheet_cancel);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelButton.setEnabled(false);
                    dismiss();
                }
            });
        }
    }

    protected void bindTitleView() {
        titleView = (TextView) contentView.findViewById(R.id.uik_bottom_sheet_title);
    }

    @Override
    public void show(T data) {
        // The same views serve every showing, so the overlay and any button disabled by the last
        // close are enabled again here.
        overlayLayout.setEnabled(true);
        View confirmButton = contentView.findViewById(R.id.uik_bottom_sheet_confirm);
        if (confirmButton != null) confirmButton.setEnabled(true);
        View cancelButton = contentView.findViewById(R.id.uik_bottom_sheet_cancel);
        if (cancelButton != null) cancelButton.setEnabled(true);
        // Animations start before super.show opens the window.
        overlayLayout.startAnimation(fadeInAnimation);
        contentView.startAnimation(slideInAnimation);
        super.show(data);
    }

    @Override
    public void dismiss() {
        // super.dismiss is not called; the fade-out listener closes the popup after 200 ms.
        overlayLayout.startAnimation(fadeOutAnimation);
        contentView.startAnimation(slideOutAnimation);
    }

    @Override
    public void setTitle(String title) {
        // titleView is null if the content has no view with the title id.
        titleView.setText(title);
    }
}

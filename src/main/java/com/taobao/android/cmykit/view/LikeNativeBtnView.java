/*
 * Shows a like button as a one-shot Lottie animation with a formatted like count beside it, and
 * toggles the like for one target when tapped. initLikeBtn must run before a tap does anything,
 * because it loads the status, count, target and cell, sets the resting frame and text, and
 * installs the click listener that calls handleLike. A signed-out user is sent through login
 * first. A like plays its animations and shows the new count at once, but commits the status and
 * sends the request only after a one-second delay. An unlike applies and sends at once. Both paths
 * write "like" and "praiseNum" back into the cell's map.
 */
package com.taobao.android.cmykit.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.DisplayUtil2;
import com.fenrinex.homeai.interaction.component.like.LikeManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import app.support.PageCallback;

public class LikeNativeBtnView extends LinearLayout {

    private LottieAnimationView likeBtn;
    private FrameLayout rootView;
    private TextView likeNum;

    //当前是否被点赞
    private boolean currentLikeStatus = false;
    //当前点赞数量
    private int currentLikeNum = 0;
    //目标类型
    private String targetType = "";
    //目标id
    private String id;

    /**
     * Told true on a like tap and false on an unlike tap, before any animation starts; may be
     * null, and each use checks for that.
     */
    private BooleanListener interactionCallBack;

    //点赞响应的延迟 1s 即为 1000ms
    private static final int LIKE_INTERNAL = 1000;
    /**
     * Static, so every instance shares it. The removeCallbacksAndMessages(cell) call in handleLike
     * drops only the pending like commit posted for that cell.
     */
    private static Handler handler = new Handler();

    //点赞数据所在的 cell
    private BaseCell baseCell;

    public void setClickCallBack(BooleanListener callBack) {
        interactionCallBack = callBack;
    }

    public LikeNativeBtnView(Context context) {
        super(context);
        init(context);
    }

    public LikeNativeBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeNativeBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as parent, so the returned view is this LinearLayout
     * itself and the lookups search this view's children; the button animation is set to play
     * once, not loop.
     */
    private void init(Context context) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hai_view_like_btn_layout, this);
        rootView = (FrameLayout)ll.findViewById(R.id.like_root_view);
        likeBtn = (LottieAnimationView) ll.findViewById(R.id.like_btn);
        likeNum = (TextView) ll.findViewById(R.id.like_num);
        likeBtn.setAnimation(R.raw.lottie_like_btn_json);
        likeBtn.setImageAssetsFolder("animation/images/");
        likeBtn.loop(false);
    }

    /**
     * Must be called before the first tap, because the click listener is installed only here. A
     * null cell is replaced by a new empty BaseCell, so handleLike always gets a cell object to
     * read and write.
     */
    public void initLikeBtn(BaseCell cell, boolean currentLikeStatus, int currentLikeNum, String targetType, String id, int likeNumColor) {

        this.currentLikeStatus = currentLikeStatus;
        this.currentLikeNum = currentLikeNum;
        this.targetType = targetType;
        this.id = id;
        this.baseCell = cell;
        if (baseCell == null) {
            baseCell = new BaseCell();
        }

        // Jumps straight to the last frame (liked) or the first frame (not liked) without playing,
        // so a rebind shows the state silently.
        if (this.currentLikeStatus) {
            likeBtn.setProgress(1f);
        } else {
            likeBtn.setProgress(0);
        }

        likeNum.setTextColor(likeNumColor);
        likeNum.setText(getFormatNumText(this.currentLikeNum));

        // The listener reads baseCell when the tap happens, so a later initLikeBtn with another
        // cell takes effect for taps made after it.
        likeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                handleLike(rootView, likeBtn, likeNum, baseCell);

            }
        });
    }


    /**
     * 处理点赞操作
     */
    public void handleLike(final ViewGroup rootLayout, final LottieAnimationView likeView, final TextView numText, final BaseCell cell) {
        // An empty user id is treated as signed out; the login callback's onStart calls handleLike
        // again with the same views and cell, so the tap resumes from the top once that callback
        // fires.
        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
            // 未登录走登录流程
            LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {
                @Override
                public void onStop() {

                }

                @Override
                public void onRefresh() {

                }

                @Override
                public void onStart() {
                    // 登录后重新调用该方法一次
                    handleLike(rootLayout, likeView, numText, cell);
                }
            }, true);
            return;
        }

        if (!currentLikeStatus) {
            //没有点赞，响应点赞
            if (interactionCallBack != null) {
                interactionCallBack.onChanged(true);
            }

            // A rapid re-like is one whose saved lastLikeTime is less than LIKE_INTERNAL ms old;
            // e.g. saved 5000, now 5600 gives 600 < 1000, so the animation restarts from 0.25
            // rather than from the start.
            if (!TextUtils.isEmpty(JsonPathUtils.getJsonValueByPath(cell.l, "lastLikeTime"))
                    //lastLikeTime 为上一次点赞保存的时间
                    && (System.currentTimeMillis() - Long.parseLong(JsonPathUtils.getJsonValueByPath(cell.l, "lastLikeTime")) < LIKE_INTERNAL
            )) {
                 //频繁点赞的处理：从动画的 0.25 处开始播放
                HashMap<String, String> map = new HashMap<>();
                map.put("mode", "2");
                likeView.cancelAnimation();
                likeView.setProgress(0.25f);
                // The minimum is raised so playback starts at 0.25, then put back to 0 just after
                // playAnimation so later setProgress and play calls are not held at 0.25.
                likeView.setMinProgress(0.25f);
                likeView.playAnimation();

                likeView.setMinProgress(0);
            } else {
                //第一次点击，点赞
                likeView.cancelAnimation();
                likeView.setProgress(0f);
                likeView.playAnimation();
                HashMap<String, String> map = new HashMap<>();
                map.put("mode", "1");
            }

            Vibrator vibrator = (Vibrator) rootLayout.getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vibrator.vibrate(10); // 时间短，可以感觉一下

            // A separate burst animation is made per like, placed 110 x 255 dp at the bottom right
            // of rootLayout and removed when it ends. The removal casts the context to Activity,
            // so rootLayout must sit in an Activity.
            final LottieAnimationView effectView = new LottieAnimationView(rootLayout.getContext());
            effectView.setAnimation(R.raw.hai_like_effect_lottie_json);

            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil2.dpToPx(rootLayout.getContext(), 110), DisplayUtil2.dpToPx(rootLayout.getContext(), 255));
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(0, 0, 0, DisplayUtil2.dpToPx(rootLayout.getContext(), 0));
            //GPU优化
            effectView.useHardwareAcceleration();
            effectView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (rootLayout != null && !((Activity) rootLayout.getContext()).isFinishing()) {
                        rootLayout.removeView(effectView);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            rootLayout.addView(effectView, lp);

            //确保点赞层在lottie气泡层之上
            View v = rootLayout.findViewById(R.id.like_btn_layout);
            v.bringToFront();
            effectView.playAnimation();
            //先展示点赞后的数量
            numText.setText(getFormatNumText(currentLikeNum + 1));

            // Saved at tap time, before the delayed commit, so a second tap within a second
            // already sees this time and takes the 0.25 path.
            JsonPathUtils.setJsonValueByPath(cell.l, "lastLikeTime", String.valueOf(System.currentTimeMillis()));
            // Copied into finals because the delayed Runnable runs after initLikeBtn may have
            // changed these fields.
            final String likeId = id;
            final String likeType = targetType;
            final int newLikeNum = currentLikeNum + 1;
            // Dropping the pending commit for this cell means taps within a second yield one
            // commit. E.g. count 41, two taps 300 ms apart: currentLikeStatus is still false, so
            // both show 42, the first Runnable is removed, and one commit runs 1000 ms after the
            // second tap.
            handler.removeCallbacksAndMessages(cell);
            // The cell is the token for postAtTime, which lets removeCallbacksAndMessages(cell)
            // above find this Runnable.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {

                    // The view's own fields change only if this view still holds the same cell;
                    // the cell's map is updated either way, so the stored data stays right after
                    // the view is rebound.
                    if (baseCell == cell) {
                        currentLikeStatus = true;
                        currentLikeNum = newLikeNum;
                    }
                    JsonPathUtils.setJsonValueByPath(cell.l, "like", String.valueOf(true));
                    JsonPathUtils.setJsonValueByPath(cell.l, "praiseNum", String.valueOf(newLikeNum));
                    // Sends the count from before this like, e.g. 41 after the count became
                    // 42.
                    new LikeManager(rootLayout.getContext()).addLikeWithCount(likeId, likeType, String.valueOf(newLikeNum - 1), null, null);
                }
            }, cell, SystemClock.uptimeMillis() + LIKE_INTERNAL);


        } else {
            //已经点赞，取消点赞
            HashMap<String, String> map = new HashMap<>();
            map.put("mode", "0");
            if (interactionCallBack != null) {
                interactionCallBack.onChanged(false);
            }
            // Unlike jumps to the first frame with no animation and no delay, and writes the
            // cell's map at once.
            likeView.setProgress(0f);
            numText.setText(getFormatNumText(currentLikeNum - 1));
            currentLikeStatus = false;
            JsonPathUtils.setJsonValueByPath(cell.l, "like", String.valueOf(currentLikeStatus));
            currentLikeNum = currentLikeNum -1;
            JsonPathUtils.setJsonValueByPath(cell.l, "praiseNum", String.valueOf(currentLikeNum));

            // Sends currentLikeNum + 1, the count before this unlike, matching the like path; e.g.
            // 42 becomes 41 on screen and "42" is sent.
            new LikeManager(rootLayout.getContext()).removeLikeWithCount(id, targetType, String.valueOf(currentLikeNum+1), null, null);
        }


    }

    /**
     * Zero or negative shows the word "赞" instead of a number. 10000 and up shows tens of
     * thousands with one decimal and a "w" suffix, e.g. 15678 becomes 1.5678 and then "1.5w".
     * Anything else is plain digits.
     */
    public static String getFormatNumText(int num) {

        if (num <= 0) {
            return "赞";
        } else if (num >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();//自定义的小数点使用.不用，逗号
            // The separator is forced to '.' so locales that use a comma still print "1.5w".
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            // FLOOR never rounds up: 19999 gives "1.9w", not "2.0w", so the label never shows more
            // likes than there are.
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormat.format((double) num / 10000) + "w";
        } else {
            return String.valueOf(num);
        }
    }

}

/*
 * Shows a like icon over a count label in one FrameLayout, places the icon relative to the label,
 * and handles taps that flip the like state. Callers pass a LikeStyleConfig to setConfigStyle,
 * then push a state with setCurrentState, which loads the icon, sets the text, computes margins
 * and attaches the layout params. updateStateWithAnimation later redraws the count and plays the
 * icon animation. A tap needs a logged-in user, sends the stored PraiseState through
 * PraiseStateManager, reports the result to the click listener, and redraws only when the config
 * asks for it.
 */
package com.taobao.android.community.like.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.common.animation.AnimationState;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;

import java.util.HashMap;

import app.support.ImageLoader2;
import app.support.PixelUtils;
import app.support.PraiseState;
import app.support.PraiseStateManager;
import app.support.ResultCallback2;

public class LikeComponent extends FrameLayout {

    private TwoStatusAnimationImageView likeIcon;
    private TextView likeText;
    /**
     * Null until setCurrentState runs or a click gets a state from PraiseStateManager; the click
     * handler replaces it with whatever toggle returns.
     */
    private PraiseState mCurrentStatus;
    private Context mContext;
    /**
     * Created by setConfigStyle and attached to the views by setCurrentState;
     * calculatePositionWithMode rewrites their margins in place, so the views see later changes
     * without being given new params.
     */
    private FrameLayout.LayoutParams iconParams;
    private FrameLayout.LayoutParams textParams;

    private LikeStyleConfig mConfig;
    private DoLikeListener mListener;
    private HashMap<String, String> mRequestModel;

    private static final String TAG = "LikeComponent";

    private OnLikeClickListener mOnLikeClickListener;

    public LikeComponent(Context context) {
        super(context);
        init(context);
    }

    public LikeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Children are not clipped, so an icon larger than the component can still be drawn in
        // full.
        setClipChildren(false);

        likeIcon = new TwoStatusAnimationImageView(mContext);
        addView(likeIcon);

        likeText = new TextView(mContext);
        addView(likeText);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // not logged in: wait for the login result, then retry the click
                if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
                    // The receiver is registered before isLoggedIn is called, so a broadcast sent
                    // during that call can already reach it. It unregisters itself on either
                    // outcome, so each tap while logged out adds one receiver that handles at most
                    // one result.
                    ServiceLocator.getConfigProvider().registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if ("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
                                ServiceLocator.getConfigProvider().unregisterReceiver(this);
                            } else if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                                ServiceLocator.getConfigProvider().unregisterReceiver(this);
                                // Re-runs this same handler; if a user id is now present it goes
                                // on to toggle, otherwise it registers a new receiver.
                                onClick(v);
                            }
                        }
                    });
                    // The result of isLoggedIn is not used; the click always stops here for a user
                    // with no id.
                    ServiceLocator.getConfigProvider().isLoggedIn();
                    return;
                }
                // A null result ends the click with no listener call and no redraw, and it also
                // leaves mCurrentStatus null.
                mCurrentStatus = PraiseStateManager.getInstance().toggle(mCurrentStatus);
                if (mCurrentStatus == null) {
                    return;
                }
                if (mOnLikeClickListener != null) {
                    mOnLikeClickListener.onLikeClick(mCurrentStatus.liked, mCurrentStatus.likeCount);
                }
                // Without a config or with autoAnimate off, the view is left as it was and only
                // the listener sees the new state. This path updates the text but does not
                // recompute the margins, unlike updateStateWithAnimation.
                if (mConfig != null && mConfig.autoAnimate) {
                    if (likeIcon != null) {
                        likeIcon.doAnimation(new AnimationState(mCurrentStatus.liked));
                    }
                    setCurrentLikeNum(mCurrentStatus.liked, String.valueOf(mCurrentStatus.likeCount));
                }
            }
        });
    }

    public void setConfigStyle(LikeStyleConfig config) {
        if (config != null) {
            mConfig = config;
            // Reusing the existing params object keeps it the same instance the icon already holds
            // from setCurrentState.
            if (iconParams == null) {
                iconParams = new FrameLayout.LayoutParams(dp2px(mConfig.iconWidth), dp2px(mConfig.iconHeight));
            } else {
                iconParams.width = dp2px(mConfig.iconWidth);
                iconParams.height = dp2px(mConfig.iconHeight);
            }
            if (likeIcon != null) {
                // Only the animation type and text size reach the views here; colors, icons and
                // margins are applied later by setCurrentState.
                likeIcon.setAnimationType(config.animationType);
            }
            if (textParams == null) {
                textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            if (likeText != null) {
                likeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mConfig.textSize);
            }
        }
    }

    /**
     * Requires setConfigStyle first: without a config no icon is loaded, no color is set, no
     * margins are computed, and the params are null, so the error is logged and no params are
     * attached. currentNum is stored for later toggles, while numStr is what is displayed; the two
     * are not checked against each other.
     */
    public void setCurrentState(boolean isLike, int currentNum, String numStr, HashMap extraModel) {
        if (mCurrentStatus == null) {
            mCurrentStatus = new PraiseState();
        }
        mCurrentStatus.liked = isLike;
        mCurrentStatus.likeCount = currentNum;
        mCurrentStatus.extra = extraModel;

        setCurrentLikeIcon(isLike);
        setCurrentLikeNum(isLike, numStr);
        if (likeText != null) {
            // The margins must be computed after the text is set, because they depend on the
            // measured width of the new label.
            float width = Layout.getDesiredWidth(likeText.getText(), 0, likeText.getText().length(), likeText.getPaint());
            // Font metric top is negative and bottom positive, so the absolute difference gives
            // the full line height of the current paint.
            float height = Math.abs(likeText.getPaint().getFontMetrics().top - likeText.getPaint().getFontMetrics().bottom);
            calculatePositionWithMode(width, height);
            if (textParams != null) {
                likeText.setLayoutParams(textParams);
            } else {
                Log.e(TAG, "please call setConfigStyle first");
            }
        }
        if (likeIcon != null) {
            if (iconParams != null) {
                likeIcon.setLayoutParams(iconParams);
            } else {
                Log.e(TAG, "please call setConfigStyle first");
            }
        }
    }

    /**
     * set do like listener
     */
    @Deprecated
    public void setDoLikeListener(DoLikeListener listener) {
        mListener = listener;
    }

    /**
     * 点击后的回调接口
     */
    public void setOnLikeClickListener(LikeComponent.OnLikeClickListener listener) {
        mOnLikeClickListener = listener;
    }

    /**
     * mCurrentStatus is not changed here, so a later tap toggles from the state last stored by
     * setCurrentState or by a click. The margins are changed on the shared params objects without
     * new params being set on the views.
     */
    public void updateStateWithAnimation(boolean isLike, String numStr) {
        setCurrentLikeNum(isLike, numStr);
        if (likeText != null) {
            float width = Layout.getDesiredWidth(likeText.getText(), 0, likeText.getText().length(), likeText.getPaint());
            float height = Math.abs(likeText.getPaint().getFontMetrics().top - likeText.getPaint().getFontMetrics().bottom);
            calculatePositionWithMode(width, height);
        }

        if (likeIcon != null) {
            likeIcon.doAnimation(new AnimationState(isLike));
        }
    }

    private void setCurrentLikeNum(boolean isLike, String numStr) {
        if (likeText != null) {
            if (mConfig != null) {
                // A color is applied only when negative, which is true of any ARGB int with the
                // top alpha bit set, such as opaque colors; a liked state whose liked color is not
                // negative falls through to the unliked color, and a non-negative unliked color
                // leaves the text color unchanged.
                if (isLike && mConfig.likedTextColor < 0) {
                    likeText.setTextColor(mConfig.likedTextColor);
                } else {
                    if (mConfig.unlikedTextColor < 0) {
                        likeText.setTextColor(mConfig.unlikedTextColor);
                    }
                }
            }
            if (likeText != null) {
                likeText.setText(numStr);
            }
        }
    }


    private void setCurrentLikeIcon(boolean isLiked) {
        // If there is no session provider, or no icon or config, the icon is left unchanged.
        ImageLoader2 sessionProvider = ServiceLocator.getSessionProvider();
        if (sessionProvider != null) {
            if (likeIcon != null && mConfig != null) {
                // Source order for each state: a configured URL, then a configured drawable, then
                // the built-in resource.
                if (isLiked) {
                    if (!TextUtils.isEmpty(mConfig.likedIconUrl)) {
                        sessionProvider.requestImage(mConfig.likedIconUrl, null, new ResultCallback2() {
                            @Override
                            public void onResult(boolean success, Object model) {
                                // A successful load whose model is not a Drawable leaves the icon
                                // unchanged; only a failed load falls back to the built-in image.
                                if (success) {
                                    if (model instanceof Drawable) {
                                        likeIcon.setImageDrawable((Drawable) model);
                                    }
                                } else {
                                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_praised));
                                }

                            }
                        });
                    } else if (mConfig.likedDrawable != null) {
                        likeIcon.setImageDrawable(mConfig.likedDrawable);
                    } else {
                        likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_praised));
                    }


                } else {
                    if (!TextUtils.isEmpty(mConfig.unlikedIconUrl)) {
                        sessionProvider.requestImage(mConfig.unlikedIconUrl, null, new ResultCallback2() {
                            @Override
                            public void onResult(boolean success, Object model) {
                                if (success) {
                                    if (model instanceof Drawable) {
                                        likeIcon.setImageDrawable((Drawable) model);
                                    }
                                } else {
                                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_unpraise));
                                }
                            }
                        });
                    } else if (mConfig.unlikedDrawable != null) {
                        likeIcon.setImageDrawable(mConfig.unlikedDrawable);
                    } else {
                        likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_unpraise));
                    }
                }
            }
        }
    }


    /**
     * Places the icon center at an anchor point on the label, moved back by the configured
     * offsets, by giving margins to whichever view must move so that no margin is negative. Anchor
     * modes other than these three leave the margins as they were.
     */
    private void calculatePositionWithMode(float textWidth, float textHeight) {
        if (mConfig != null) {
            if (mConfig.anchorMode == LikeStyleConfig.AnchorMode.CENTER) {
                // Icon left edge relative to the text is textWidth/2 minus offsetX minus half the
                // icon width. With a 40px label, a 4px offset and 10px half width, 20-4-10=6, so
                // the icon gets a 6px left margin; with a 10px label, 5-4-10=-9, so the text moves
                // right 9px instead.
                int offsetX = (int) (textWidth / 2.0f - dp2px(mConfig.offsetX) - dp2px(mConfig.iconWidth / 2));
                if (offsetX > 0) {
                    if (iconParams != null) {
                        iconParams.leftMargin = offsetX;
                        textParams.leftMargin = 0;
                    }
                } else {
                    if (textParams != null) {
                        textParams.leftMargin = Math.abs(offsetX);
                        iconParams.leftMargin = 0;
                    }
                }
                // Same rule on the vertical axis, using the label's line height and half the icon
                // height.
                int offsetY = (int) (textHeight / 2.0f - dp2px(mConfig.offsetY) - dp2px(mConfig.iconHeight / 2));
                if (offsetY > 0) {
                    if (iconParams != null) {
                        iconParams.topMargin = offsetY;
                        textParams.topMargin = 0;
                    }
                } else {
                    if (textParams != null) {
                        textParams.topMargin = Math.abs(offsetY);
                        iconParams.topMargin = 0;
                    }
                }
            } else if (mConfig.anchorMode == LikeStyleConfig.AnchorMode.LEFT_TOP) {
                // The anchor is the label's left and top edge, so the text size plays no part; a
                // positive offset or icon size yields a negative value, which moves the text
                // rather than the icon.
                int offsetX = -dp2px(mConfig.offsetX) - dp2px(mConfig.iconWidth / 2);
                if (offsetX > 0) {
                    if (iconParams != null) {
                        iconParams.leftMargin = offsetX;
                        textParams.leftMargin = 0;
                    }
                } else {
                    if (textParams != null) {
                        textParams.leftMargin = Math.abs(offsetX);
                        iconParams.leftMargin = 0;
                    }
                }
                int offsetY = -dp2px(mConfig.offsetY) - dp2px(mConfig.iconHeight / 2);
                if (offsetY > 0) {
                    if (iconParams != null) {
                        iconParams.topMargin = offsetY;
                        textParams.topMargin = 0;
                    }
                } else {
                    if (textParams != null) {
                        textParams.topMargin = Math.abs(offsetY);
                        iconParams.topMargin = 0;
                    }
                }

            } else if (mConfig.anchorMode == LikeStyleConfig.AnchorMode.RIGHT_BOTTOM) {
                // The anchor is the label's right and bottom edge, so the full width and height
                // are used instead of half.
                int offsetX = (int) (textWidth - dp2px(mConfig.offsetX) - dp2px(mConfig.iconWidth / 2));
                if (offsetX > 0) {
                    if (iconParams != null) {
                        iconParams.leftMargin = offsetX;
                        textParams.leftMargin = 0;
                    }
                } else {
                    if (textParams != null) {
                        textParams.leftMargin = Math.abs(offsetX);
                        iconParams.leftMargin = 0;
                    }
                }
                int offsetY = (int) (textHeight - dp2px(mConfig.offsetY) - dp2px(mConfig.iconHeight / 2));
                if (offsetY > 0) {
                    if (iconParams != null) {
                        iconParams.topMargin = offsetY;
                        textParams.topMargin = 0;
                    }
                } else {
                    if (textParams != null) {
                        textParams.topMargin = Math.abs(offsetY);
                        iconParams.topMargin = 0;
                    }
                }
            }
        }
    }

    /**
     * The iconWidth / 2 and iconHeight / 2 arguments are halved with integer division before
     * conversion, so a width of 25 becomes 12.
     */
    private int dp2px(int dp) {
        return PixelUtils.dpToPx(dp);
    }

    public interface DoLikeListener {
    }

    /**
     * 点击事件回调
     */
    public interface OnLikeClickListener {
        /**
         * Receives the state returned by PraiseStateManager.toggle, called before any redraw done
         * by autoAnimate.
         */
        void onLikeClick(boolean isLiked, int count);
    }
}

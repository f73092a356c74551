/*
 * Shows a draggable floating avatar bubble as a system overlay window, plus a tip that appears at
 * most once a day. The constructor inflates the views and builds the touch listener, and bindData
 * fills them and attaches it. show builds the window parameters and posts a message whose handling
 * adds the banner and the tip. Dragging moves the window directly, and a release snaps it to the
 * nearer side edge with a short animation. A short tap calls the click listener. removeView,
 * reached through dismiss, tears down the tip, the animators and the banner window.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.taobao.clipboard_share.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OnlineBannerPop extends BaseSharePop {
   private static final int BANNER_HEIGHT;
   private static final int BANNER_WIDTH;
   private static final int EDGE_MARGIN;
   private static final int INITIAL_OFFSET;
   private static final int MAX_Y;
   private static final int PADDING;
   private static final int RIGHT_X;
   private static final int SCREEN_HEIGHT;
   private static final int SCREEN_WIDTH;
   /**
    * Static, so the one-second tap guard is shared by every instance in the process.
    */
   private static long lastClickTime;
   protected View avatarContainer;
   private TUrlImageView avatarView;
   private TextView nameView;
   /**
    * Top-left window position of the banner. show reuses it, so a banner shown again by the same
    * instance appears where it was last dropped.
    */
   private int posX;
   private int posY;
   private boolean showTip;
   private View tipView;
   private View.OnTouchListener touchListener;
   private ValueAnimator xAnimator;
   private ValueAnimator yAnimator;
   private WindowManager.LayoutParams layoutParams;
   private WindowManager windowManager;

   static {
      // These are computed once at class load, so every instance uses the screen size read at that
      // moment.
      EDGE_MARGIN = ScreenUtils.dpToPx(10.0F);
      PADDING = ScreenUtils.dpToPx(48.0F);
      BANNER_WIDTH = ScreenUtils.dpToPx(54.0F);
      BANNER_HEIGHT = ScreenUtils.dpToPx(58.0F);
      INITIAL_OFFSET = ScreenUtils.dpToPx(200.0F);
      SCREEN_WIDTH = ScreenUtils.getScreenWidth();
      SCREEN_HEIGHT = ScreenUtils.getScreenHeight();
      // Places the banner so its right side sits EDGE_MARGIN from the right edge. If dpToPx gives
      // 3 px per dp on a 1080-px-wide screen, this is 1080 − 162 − 30 = 888.
      RIGHT_X = SCREEN_WIDTH - BANNER_WIDTH - EDGE_MARGIN;
      // Lowest allowed top position, leaving two PADDINGs below the banner; clampY keeps y between
      // PADDING and this value.
      MAX_Y = SCREEN_HEIGHT - BANNER_HEIGHT - PADDING * 2;
      lastClickTime = 0L;
   }

   public OnlineBannerPop(Context context) {
      super(context);
      this.posX = RIGHT_X;
      // Starts the banner on the right edge, with its top 200 dp plus its own height above the
      // screen bottom.
      this.posY = SCREEN_HEIGHT - BANNER_HEIGHT - INITIAL_OFFSET;
      this.showTip = false;
      // Works in raw screen coordinates. The first case records the press point, the move case
      // shifts the window by the change since the last event, and the release case tells a drag
      // from a tap.
      this.touchListener = new View.OnTouchListener() {
         private int deltaX;
         private int deltaY;
         private float downX;
         private float downY;
         private float lastX;
         private float lastY;

         @Override
         public boolean onTouch(View view, MotionEvent event) {
            boolean tooSoon = false;
            switch(event.getAction()) {
            case 0:
               this.lastX = (float)((int)event.getRawX());
               this.downX = this.lastX;
               this.lastY = (float)((int)event.getRawY());
               this.downY = this.lastY;
               if (OnlineBannerPop.this.avatarContainer != null) {
                  OnlineBannerPop.this.avatarContainer.setBackgroundResource(R.drawable.share_pop_round_bg_gray);
               }

               // Touching the banner hides the tip, and hideTip also records the tip as shown for
               // today.
               OnlineBannerPop.this.hideTip();
               return true;
            case 1:
               if (OnlineBannerPop.this.avatarContainer != null) {
                  OnlineBannerPop.this.avatarContainer.setBackgroundResource(R.drawable.share_pop_round_bg_white);
               }

               // moved more than 4 pixels: a drag, so snap to the nearest edge
               if ((event.getRawX() - this.downX) * (event.getRawX() - this.downX) + (event.getRawY() - this.downY) * (event.getRawY() - this.downY) > 16.0F) {
                  // A release 3 px right and 3 px down gives 9 + 9 = 18 > 16 and counts as a drag,
                  // while 2 px and 2 px gives 8 and counts as a tap. posX and posY take the
                  // targets at once, before the animation ends.
                  int targetX = OnlineBannerPop.this.snapToEdgeX(OnlineBannerPop.this.layoutParams.x);
                  int targetY = OnlineBannerPop.this.clampY(OnlineBannerPop.this.layoutParams.y);
                  OnlineBannerPop.this.animateTo(OnlineBannerPop.this.layoutParams.x, targetX, OnlineBannerPop.this.layoutParams.y, targetY);
                  OnlineBannerPop.this.posX = targetX;
                  OnlineBannerPop.this.posY = targetY;
               } else {
                  // ignore clicks that follow the previous one within a second
                  if (System.currentTimeMillis() - OnlineBannerPop.lastClickTime < 1000L) {
                     tooSoon = true;
                  }

                  // The time is stored even for an ignored tap, so taps kept under a second apart
                  // go on being ignored.
                  OnlineBannerPop.lastClickTime = System.currentTimeMillis();
                  if (tooSoon) {
                     return true;
                  }

                  if (OnlineBannerPop.this.clickListener != null) {
                     OnlineBannerPop.this.clickListener.onClick(view);
                  }

                  return true;
               }

               return false;
            case 2:
               this.deltaX = (int)(event.getRawX() - this.lastX);
               this.deltaY = (int)(event.getRawY() - this.lastY);
               // lastX and lastY advance only when the window actually moved, so motion smaller
               // than a pixel builds up until it reaches a whole pixel.
               if (this.deltaX != 0 || this.deltaY != 0) {
                  OnlineBannerPop.this.moveBy(this.deltaX, this.deltaY);
                  this.lastX = (float)((int)event.getRawX());
                  this.lastY = (float)((int)event.getRawY());
               }
            }

            return false;
         }
      };
      this.contentView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.share_pop_online_banner, null);
      this.contentView.setVisibility(View.GONE);
      // The tip is inflated only if it was not marked shown today. Otherwise tipView stays null
      // and the tip methods skip it.
      this.showTip = !TipDateUtils.isTipShownToday();
      if (this.showTip) {
         this.tipView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.share_pop_online_tip_text, null);
      }

      this.windowManager = (WindowManager)this.context.getSystemService("window");
   }

   /**
    * Starts an animator only for an axis whose position changes. Each frame writes into
    * layoutParams and relayouts the window, so show must already have created layoutParams.
    */
   private void animateTo(int fromX, int toX, int fromY, int toY) {
      if (fromX != toX) {
         this.xAnimator = ObjectAnimator.ofInt(new int[]{fromX, toX});
         this.xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
               int value = (Integer)animator.getAnimatedValue();
               OnlineBannerPop.this.layoutParams.x = value;
               OnlineBannerPop.this.windowManager.updateViewLayout(OnlineBannerPop.this.contentView, OnlineBannerPop.this.layoutParams);
            }
         });
         this.startAnimation(this.xAnimator);
      }

      if (fromY != toY) {
         this.yAnimator = ObjectAnimator.ofInt(new int[]{fromY, toY});
         this.yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
               int value = (Integer)animator.getAnimatedValue();
               OnlineBannerPop.this.layoutParams.y = value;
               OnlineBannerPop.this.windowManager.updateViewLayout(OnlineBannerPop.this.contentView, OnlineBannerPop.this.layoutParams);
            }
         });
         this.startAnimation(this.yAnimator);
      }

   }

   /**
    * If PADDING is 144 px, y = 50 becomes 144 and any y above MAX_Y becomes MAX_Y; other values
    * pass through unchanged.
    */
   private int clampY(int y) {
      if (y < PADDING) {
         return PADDING;
      } else {
         return y > MAX_Y ? MAX_Y : y;
      }
   }

   /**
    * Hiding the tip also records today's date, so closing it once suppresses it for the rest of
    * the day. With no tip view, nothing is recorded.
    */
   private void hideTip() {
      if (this.tipView != null) {
         this.tipView.setVisibility(View.GONE);
         TipDateUtils.markTipShownToday();
      }

   }

   /**
    * Applies the drag delta at once, with no clamping; limits are applied only on release.
    */
   private void moveBy(int dx, int dy) {
      this.posX += dx;
      this.posY += dy;
      this.layoutParams.x = this.posX;
      this.layoutParams.y = this.posY;
      this.windowManager.updateViewLayout(this.contentView, this.layoutParams);
   }

   /**
    * Runs for 200 ms with an overshoot, so the banner passes its target slightly before settling.
    * When it ends it drops its own listeners.
    */
   private void startAnimation(final ValueAnimator animator) {
      animator.setInterpolator(new OvershootInterpolator());
      animator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator endedAnimator) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
         }
      });
      animator.setDuration(200L).start();
   }

   @Override
   public void bindData(String iconUrl, String name, View.OnClickListener listener) {
      // The touch listener is attached only here, so without bindData the banner can be neither
      // dragged nor tapped. Needs contentView, which removeView clears.
      this.clickListener = listener;
      this.contentView.setOnTouchListener(this.touchListener);
      this.avatarView = (TUrlImageView)this.contentView.findViewById(R.id.online_banner_icon);
      this.avatarContainer = this.contentView.findViewById(R.id.fl_avatar_container);
      this.nameView = (TextView)this.contentView.findViewById(R.id.online_banner_name);
      ViewCompat.setElevation(this.avatarContainer, 10.0F);
      ViewCompat.setElevation(this.nameView, 10.0F);

      this.avatarView.setStrategyConfig(BannerImageConfig.STRATEGY_CONFIG);
      this.avatarView.setPlaceHoldImageResId(R.drawable.alimp_default_avatar);
      this.avatarView.setErrorImageResId(R.drawable.alimp_default_avatar);
      this.avatarView.setImageUrl(iconUrl);
      this.nameView.setText(name);
   }

   @Override
   public void show() {
      if (this.context != null) {
         if (this.isShowing()) {
            this.dismiss();
         }

         this.layoutParams = new WindowManager.LayoutParams();
         this.layoutParams.height = BANNER_HEIGHT;
         this.layoutParams.width = BANNER_WIDTH;
         this.layoutParams.format = PixelFormat.TRANSLUCENT;
         // API 26 and above uses the application overlay type. API 25, and Xiaomi devices on
         // 19–24, use the phone type; other devices on 19–24 use the toast type, so API 23 on a
         // non-Xiaomi device gets toast. Below 19 the phone type is used.
         if (Build.VERSION.SDK_INT >= 26) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
         } else if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT > 24) {
               this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (DeviceUtils2.isXiaomi()) {
               this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
               this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
         } else {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
         }

         this.layoutParams.gravity = 51;
         this.layoutParams.x = this.posX;
         this.layoutParams.y = this.posY;
         this.layoutParams.flags = 8;
         // Adding the window is handled on the main thread. A removal queued just above by dismiss
         // was sent earlier, so it is handled first.
         this.handler.sendEmptyMessage(3363668);
      }
   }

   @Override
   public void setHidden(boolean hidden) {
      if (this.contentView != null) {
         // Showing only changes visibility; hiding also hides the tip and marks it shown today.
         if (!hidden) {
            this.contentView.setVisibility(View.VISIBLE);
         } else {
            this.hideTip();
            this.contentView.setVisibility(View.GONE);
         }

      }
   }

   @Override
   public void updateContent(String iconUrl, String name) {
      // The image URL is applied as given, but an empty name leaves the old text in place.
      if (this.avatarView != null) {
         this.avatarView.setImageUrl(iconUrl);
      }

      if (this.nameView != null && !TextUtils.isEmpty(name)) {
         this.nameView.setText(name);
      }

   }

   @Override
   protected boolean handleCustomMessage(Message message) {
      // Handles the message that show posts: adds the banner window, then the tip if one is due
      // today.
      if (3363668 == message.what) {
         this.showBanner();
         if (this.showTip) {
            this.showTip();
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean isShowing() {
      // True only while contentView exists and View.isShown reports it and its ancestors as
      // visible.
      return this.contentView != null && this.contentView.isShown();
   }

   protected void removeTip() {
      // tipView is cleared only after a successful removal.
      if (this.windowManager != null && this.tipView != null) {
         try {
            this.windowManager.removeView(this.tipView);
            this.tipView = null;
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   protected void removeView() {
      // The order is tip first, then animators, then the banner. Cancelling the animators before
      // removal stops their callbacks from relaying out a detached view. After a successful
      // removal contentView is null, so showBanner does nothing for this instance.
      this.hideTip();
      this.removeTip();
      if (this.xAnimator != null) {
         this.xAnimator.cancel();
      }

      if (this.yAnimator != null) {
         this.yAnimator.cancel();
      }

      if (this.windowManager != null && this.contentView != null) {
         try {
            this.windowManager.removeView(this.contentView);
            this.contentView = null;
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   protected void showBanner() {
      // The isShowing check avoids adding the view twice. Any error from addView is dropped
      // silently.
      if (!this.isShowing()) {
         if (this.windowManager != null && this.contentView != null) {
            try {
               this.windowManager.addView(this.contentView, this.layoutParams);
            } catch (Throwable e) {
            }
         }

      }
   }

   protected void showTip() {
      if (this.tipView == null || !this.tipView.isShown()) {
         if (this.windowManager != null) {
            try {
               WindowManager.LayoutParams tipParams = new WindowManager.LayoutParams();
               tipParams.height = ScreenUtils.dpToPx(30.0F);
               // The tip is three banners wide and 30 dp tall. It sits 5 dp left of the banner and
               // 9 dp below its top, so it lies beside a bubble on the right edge.
               tipParams.width = BANNER_WIDTH * 3;
               tipParams.format = PixelFormat.TRANSLUCENT;
               if (Build.VERSION.SDK_INT >= 26) {
                  tipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
               } else if (Build.VERSION.SDK_INT >= 19) {
                  if (Build.VERSION.SDK_INT > 24) {
                     tipParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                  } else if (DeviceUtils2.isXiaomi()) {
                     tipParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                  } else {
                     tipParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                  }
               } else {
                  tipParams.type = WindowManager.LayoutParams.TYPE_PHONE;
               }

               tipParams.gravity = 51;
               tipParams.x = this.layoutParams.x - tipParams.width - ScreenUtils.dpToPx(5.0F);
               tipParams.y = this.layoutParams.y + ScreenUtils.dpToPx(9.0F);
               tipParams.flags = 8;
               this.windowManager.addView(this.tipView, tipParams);
            } catch (Throwable e) {
            }

            // Ten seconds after this call the tip hides itself and is marked shown, even if adding
            // it failed.
            this.handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  OnlineBannerPop.this.hideTip();
               }
            }, 10000L);
         }

      }
   }

   /**
    * Compares the banner's left edge, not its centre, with half the screen width. On a 1080-px
    * screen, x = 539 snaps to EDGE_MARGIN and x = 540 snaps to RIGHT_X.
    */
   private int snapToEdgeX(int x) {
      return x < SCREEN_WIDTH / 2 ? EDGE_MARGIN : RIGHT_X;
   }
}

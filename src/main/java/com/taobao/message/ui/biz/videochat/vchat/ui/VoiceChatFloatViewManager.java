/*
 * Shows a small always-on-top overlay window during a voice call that displays the elapsed call
 * time, can be dragged, slides to the nearest side edge when released, and reopens the call screen
 * when tapped. One shared instance holds the overlay view, its time label and the window manager.
 * createFloatView builds and adds the overlay and registers the instance as the call engine's time
 * listener, after which onTimeUpdate refreshes the label. The static isCreated flag stops the
 * overlay from being added twice. A tap or removeFloatView clears that flag, which also ends any
 * pending edge-slide steps.
 */
package com.taobao.message.ui.biz.videochat.vchat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VChatEngineManager;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoTimeUpdateListener;
import com.taobao.message.ui.biz.videochat.vchat.utils.LogUtils;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.message.ui.biz.videochat.vchat.utils.VideoAppMonitor;

public class VoiceChatFloatViewManager implements VideoTimeUpdateListener {
    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static VoiceChatFloatViewManager instance = new VoiceChatFloatViewManager();
    private LinearLayout mFloatLayout;
    private WindowManager mWindowManager;
    private TextView mVoiceTimeTv;
    /**
     * Set to true before the overlay is built and back to false when it is tapped or removed; the
     * slide runnable checks it before each step.
     */
    public static boolean isCreated = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against later moves to tell a drag
     * from a tap.
     */
    static float beginX, beginY;
    /**
     * Becomes true once the finger moves more than 5dp; while true, touch events reposition the
     * window and are consumed.
     */
    static boolean isReadyToMove=false;

    private VoiceChatFloatViewManager() {
    }

    public static VoiceChatFloatViewManager getInstance(){
        return instance;
    }

    /**
     * Does nothing if an overlay already exists. The start position is the top-right corner: with
     * density 3 and a width of 1080 px, marginX is 30 and viewSize is 204, so x = 1080 - 204 - 30
     * = 846 and y = 171.
     */
    public void createFloatView(final Context context, final UserContext mUserContext, final String mNick,final String avatarUrl) {
        if (isCreated){
            return;
        }
        isCreated = true;
        final float density = context.getResources().getDisplayMetrics().density;
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE is used below Android O, where TYPE_APPLICATION_OVERLAY does not exist; from
        // O on, only the application overlay type is accepted for such windows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to whatever window is behind the overlay.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        final int marginX = (int)(10 * density);
        final int viewSize = (int)(68 * density);
        wmParams.x = widthPixels - viewSize - marginX;
        wmParams.y = (int)(57 * density);
        wmParams.width = viewSize;
        wmParams.height = viewSize;
        mFloatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_voice_chat_float_view, null);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParams.width = viewSize;
        linearLayoutParams.height = viewSize;
        mVoiceTimeTv = (TextView) mFloatLayout.findViewById(R.id.tv_voice_time);
        // Shows the engine's current time at once rather than waiting for the first update
        // callback.
        setVoiceTime(VChatEngineManager.getInstance().getTime());
        VChatEngineManager.getInstance().setVideoTimeUpdateListener(VoiceChatFloatViewManager.this);
        mFloatLayout.setLayoutParams(linearLayoutParams);
        mWindowManager.addView(mFloatLayout, wmParams);
        // Measuring with unspecified specs makes getMeasuredWidth and getMeasuredHeight usable by
        // the drag and slide math below.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX=event.getRawX();
                        beginY=event.getRawY();
                        isReadyToMove=false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With density 3, the threshold is 15 px on either axis.
                        if(Math.abs(event.getRawY()-beginY)>5*density||Math.abs(event.getRawX()-beginX)>5*density){
                            isReadyToMove=true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mFloatLayout==null){
                            return true;
                        }
                        final int[] xy=new int[2];
                        mFloatLayout.getLocationOnScreen(xy);
                        LogUtils.d("test", "ACTION_UP:"+xy[1]);
                        // The vertical position is fixed for the whole slide, 25dp above where the
                        // view was on release.
                        final int currentY=(int)(xy[1]-25*density);
                        // Slide the float view step by step to the nearest screen edge
                        UIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCreated){
                                    return;
                                }
                                if (mFloatLayout==null){
                                    return;
                                }
                                int[] xy=new int[2];
                                mFloatLayout.getLocationOnScreen(xy);
                                boolean isDone=false;
                                int currentX=xy[0];
                                // Each step moves a fixed share of half the screen: on a 1080 px
                                // screen that is 1080/2/20 = 27 px every 10 ms, so crossing half
                                // the screen takes about 20 steps.
                                int stepX=widthPixels/2/STEP_NUM;
                                // The side is chosen by the view's center. For example, x 600 and
                                // width 204 give a center of 702, which is past 540, so the view
                                // moves right until it is clamped at 1080 - 204 - 30 = 846.
                                if(currentX+mFloatLayout.getMeasuredWidth()/2>(widthPixels/2)){
                                    currentX+=stepX;
                                    if(currentX<(widthPixels-mFloatLayout.getMeasuredWidth()-marginX)){
                                        isDone=false;
                                    } else {
                                        isDone=true;
                                        currentX=widthPixels-mFloatLayout.getMeasuredWidth()-marginX;
                                    }
                                    wmParams.x=currentX;
                                    wmParams.y=currentY;
                                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);

                                }else {
                                    currentX-=stepX;
                                    if(currentX>marginX){
                                        isDone=false;
                                    }else {
                                        isDone=true;
                                        currentX=marginX;
                                    }
                                    wmParams.x=currentX;
                                    wmParams.y=currentY;
                                    if (isCreated){
                                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                    }

                                }
                                // Reposts itself until the clamp sets isDone, so the animation
                                // ends exactly at the edge margin.
                                if (!isDone){
                                    UIHandler.postDelayed(this, 10);
                                }

                            }
                        }, (10));
                        break;
                    default:
                        break;
                }
                // While dragging, the view is centered under the finger, shifted 25 px up.
                // Returning true consumes the event, so the ACTION_UP of a drag never reaches the
                // click listener; a short tap returns false and does become a click.
                if (isReadyToMove&&mFloatLayout != null&&event!=null) {
                    wmParams.x = (int) event.getRawX() - mFloatLayout.getMeasuredWidth() / 2;
                    wmParams.y = (int) event.getRawY() - mFloatLayout.getMeasuredHeight() / 2- 25;
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    return true;
                }
                {
                    return false;
                }
            }
        });

        // On a tap, the flag is cleared first, the call activity is reopened with the engine's
        // channel, target and multi-chat state plus the values captured at creation, and the
        // overlay is then removed.
        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCreated = false;
                Intent intent = new Intent(Utils.getApplication(), VoiceChatActivity.class);
                intent.putExtra("EXTRA_CALLING_TYPE", 256);
                intent.putExtra("EXTRA_CHANNEL_ID", VChatEngineManager.getInstance().getChannelId());
                intent.putExtra("EXTRA_OPEN_TYPE", 3);
                intent.putExtra("EXTRA_TARGET_PARAM", VChatEngineManager.getInstance().getTargetParam());
                intent.putExtra("user_context", mUserContext);
                intent.putExtra("VideoChatNick", mNick);
                intent.putExtra("EXTRA_IS_MULTI_CHAT", VChatEngineManager.getInstance().isMultiChat());
                intent.putExtra("VideoChatAvatarUrl", avatarUrl);
                // A new-task flag is needed because the activity is started from the application
                // Context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                Utils.getApplication().startActivity(intent);
                LogUtils.d("test", "float window startActivity");
                VideoAppMonitor.minimizeWin(false);
                if (mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                    mVoiceTimeTv = null;
                }
            }
        });
    }


    /**
     * Number of steps used to cross half the screen width during the edge slide.
     */
    private static final int STEP_NUM = 20;


    /**
     * Acts only while the overlay exists. Any Throwable from removing the view is logged and
     * swallowed, so callers never see a failure here.
     */
    public void removeFloatView() {
        LogUtils.d("test", "removeFloatView");
        try {
            if (isCreated) {
                isCreated = false;
                if(mWindowManager!=null&&mFloatLayout!=null){
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                    mVoiceTimeTv = null;
                }

            }
        }catch (Throwable e){
            LogUtils.e("removeFloatView", e.getMessage(), e);
        }
    }

    /**
     * The value is passed on to setVoiceTime, which treats it as whole seconds.
     */
    @Override
    public void onTimeUpdate(int inMs) {
        if (mVoiceTimeTv != null) {
            setVoiceTime(inMs);
        }
    }

    /**
     * At 3600 or more the format is h:mm:ss, otherwise mm:ss. For example, 3725 gives "1:02:05"
     * and 125 gives "02:05".
     */
    private void setVoiceTime(final int inSeconds) {
        if (mVoiceTimeTv != null) {
            if (inSeconds >= 3600) {
                mVoiceTimeTv.setText(String.format("%d:%02d:%02d", inSeconds/3600,
                        (inSeconds%3600)/60, (inSeconds%60)));
            } else {
                mVoiceTimeTv.setText(String.format("%02d:%02d", (inSeconds%3600)/60, (inSeconds%60)));
            }
        }
    }
}

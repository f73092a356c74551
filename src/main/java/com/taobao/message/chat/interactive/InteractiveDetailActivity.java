/*
 * Shows one chat message's media full screen and lays sender info, like, comment, danmaku and
 * goods overlays over it. onCreate binds the views, then builds an InteractiveDetailDomain from
 * the launching intent's extras or URI. The domain drives the screen back through the callbacks
 * from handleInitInteractiveDetail down to showInteractiveLikeCommentDanmakuView; each checks
 * isFinishing and moves its work onto the UI thread. Bubble events from the hosted fragment arrive
 * in handleEvent and mostly show or hide the overlays. Clicks in click() and events from the input
 * component send likes and comments to the domain, and the domain's lifecycle follows the
 * activity's resume, pause and destroy.
 */
package com.taobao.message.chat.interactive;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.interactive.api.IInteractivGoodsFragment;
import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.compat.effects.b;
import com.taobao.phenix.request.d;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is passed as the listener to the goods fragment, the image detail fragment and the
 * domain, so all three report back to the methods below.
 */
public class InteractiveDetailActivity extends FragmentActivity implements
        IGoodsControlListener, IInteractiveDetailControlListener, IImageDetailControlListener {

    private static final String TAG = ">>>>>>InteractiveDetailHelper";

    /**
     * Component container created in onCreate; the input and expression components are assembled
     * into it lazily, so it must exist before initInputContainer or handleExpressionButton runs.
     */
    private DynamicContainer mContainer;
    /**
     * Holds the data and state for the shown message. It stays null when the intent carries
     * neither the message code extra nor a messageCode query parameter, which is why most uses
     * check it first.
     */
    private InteractiveDetailDomain mDomain;

    // UI
    private View mTitleView;
    // Sender
    private TUrlImageView mSenderAvatarView;
    private TextView mSenderNickView;
    private TextView mSendTimeView;
    private PhenixOptions mSenderAvatarPhenixOptions;

    // action
    private long mClikeLikeTime;
    private View mActionView;
    private ImageView mGoodsBtn;
    private TextView mLikeCountView;
    private TUrlImageView mLikeBtn;
    private TUrlImageView mNoLikeBtn;
    /**
     * Shake played when the already-liked button is tapped; built on the first such tap and then
     * reused.
     */
    private Animation mRotateAnimation;
    /**
     * One-shot frame sequence set on mLikeBtn and played when a like is confirmed; stopped and
     * nulled in onDestroy.
     */
    private AnimationDrawable mLikedAnimation;
    /**
     * Scale animation started on the not-liked button each time that button is shown; loaded once
     * in initView.
     */
    private ScaleAnimation mNoLikedAnimation;
    private TextView mCommentView;
    private ImageView mCommentBtn;
    /**
     * Entry to the history page; assembleFragment shows it only when the domain has a target and
     * the message type is not 111.
     */
    private View moreMedia;

    // danmaku
    private FrameLayout mDanmakuContainer;

    // input
    private FrameLayout mInputContainer;
    /**
     * Created by initInputContainer on the first action callback that reaches the comment branch;
     * null until then.
     */
    private InputContract.IInput chatInputOpenComponent;
    /**
     * Created on the first press of the emotion tool and kept for the rest of the activity's life.
     */
    private ExpressionContract.IExpression expressionComponent;
    /**
     * Routes named events from the input and expression components; created once in
     * initInputContainer and shared as both components' dispatch parent.
     */
    private EventProcessor eventProcessor;

    // goods
    private View mGoodsTab;
    private TextView mGoodsHint;
    private View mSingleGoodView;
    private View mMultiGoodView;
    private TUrlImageView mSingleGoodPic;
    private TextView mSingleGoodTitle;
    private TextView mSingleGoodPrice;
    private View mMultiGoodHint1;
    private TUrlImageView mMultiGoodPic1;
    private TextView mMultiGoodPrice1;
    private View mMultiGoodHint2;
    private TUrlImageView mMultiGoodPic2;
    private TextView mMultiGoodPrice2;
    private View mMultiGoodHint3;
    private TUrlImageView mMultiGoodPic3;
    private TextView mMultiGoodPrice3;

    /**
     * Fragment supplied by the domain's like/comment/danmaku service for type 111 messages; added
     * at most once.
     */
    private Fragment mGoodsFragment;

    /**
     * Detail fragment used for every message type other than 111; added at most once.
     */
    private InteractiveDetailFragment mImageDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent pixel format gives the window surface an alpha channel.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.interactive_detail_activity);
        // The container must exist before any component is assembled, so it is created before the
        // views and data are set up.
        mContainer = new DynamicContainer(this, TaoIdentifierProvider.getIdentifier());
        // Any failure while binding views or reading the intent closes the screen rather than
        // leaving it half built; only the error message is logged.
        try {
            initView();
            initData(getIntent());
        } catch (Throwable e) {
            MessageLog.e(TAG, ">>>>InteractiveDetail create error >>>>>> " + e.getMessage());
            finish();
        }
    }

    /**
     * Extras are read first and the URI second, so when both carry a message code, the domain
     * built from the URI replaces the one built from extras.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            paramsFromIntent(intent);
            paramsFromUrl(intent);
        }
    }

    private void initView() {
        // The overlay area fills the screen minus the status bar; for example, a screen 2340
        // pixels tall with an 80-pixel status bar gives a height of 2260.
        int height = DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication());
        int width = DisplayUtil.getScreenWidth();
        View frame = this.findViewById(R.id.frame);
        if (frame != null) {
            // The casts assume the root frame sits in a FrameLayout and the fragment host in a
            // RelativeLayout; both are forced to the same exact size.
            FrameLayout.LayoutParams frameLP = (FrameLayout.LayoutParams)frame.getLayoutParams();
            frameLP.height = height;
            frameLP.width = width;
            frame.setLayoutParams(frameLP);
        }
        View fragmentLayout = this.findViewById(R.id.quanjing_fragment_container);
        if (fragmentLayout != null) {
            RelativeLayout.LayoutParams fragmentLP = (RelativeLayout.LayoutParams)fragmentLayout.getLayoutParams();
            fragmentLP.height = height;
            fragmentLP.width = width;
            fragmentLayout.setLayoutParams(fragmentLP);
        }
        // danmaku
        mDanmakuContainer = (FrameLayout) findViewById(R.id.interactive_detail_danmaku_layout);
        // input
        mInputContainer = (FrameLayout) findViewById(R.id.interactive_detail_input_layout);

        // Sender
        mTitleView = findViewById(R.id.interactive_detail_title_layout);
        mSenderAvatarView = (TUrlImageView) findViewById(R.id.interactive_detail_sender_avatar);
        mSenderNickView = (TextView) findViewById(R.id.interactive_detail_sender_nick);
        mSendTimeView = (TextView) findViewById(R.id.interactive_detail_send_time);

        // action
        mActionView = findViewById(R.id.interactive_detail_action_layout);
        mGoodsBtn = (ImageView) findViewById(R.id.interactive_detail_action_goods_btn);
        mLikeCountView = (TextView) findViewById(R.id.interactive_detail_action_like_count);
        mLikeBtn = (TUrlImageView) findViewById(R.id.interactive_detail_action_like_liked_btn);
        mNoLikeBtn = (TUrlImageView) findViewById(R.id.interactive_detail_action_like_nolike_btn);
        mCommentView = (TextView) findViewById(R.id.interactive_detail_action_comment_count);
        mCommentBtn = (ImageView) findViewById(R.id.interactive_detail_action_more_btn);

        // goods
        mGoodsTab = findViewById(R.id.interactive_detail_goods_tab_layout);
        mGoodsHint = (TextView) findViewById(R.id.interactive_detail_goods_hint);
        mSingleGoodView = findViewById(R.id.interactive_detail_single_goods_layout);
        mMultiGoodView = findViewById(R.id.interactive_detail_multi_goods_layout);
        mSingleGoodPic = (TUrlImageView) findViewById(R.id.interactive_detail_goods_img);
        mSingleGoodTitle = (TextView) findViewById(R.id.interactive_detail_goods_title);
        mSingleGoodPrice = (TextView) findViewById(R.id.interactive_detail_goods_price);
        mMultiGoodHint1 = findViewById(R.id.interactive_detail_goods_hint_1);
        mMultiGoodPic1 = (TUrlImageView) findViewById(R.id.interactive_detail_goods_img_1);
        mMultiGoodPrice1 = (TextView) findViewById(R.id.interactive_detail_goods_price_1);
        mMultiGoodHint2 = findViewById(R.id.interactive_detail_goods_hint_2);
        mMultiGoodPic2 = (TUrlImageView) findViewById(R.id.interactive_detail_goods_img_2);
        mMultiGoodPrice2 = (TextView) findViewById(R.id.interactive_detail_goods_price_2);
        mMultiGoodHint3 = findViewById(R.id.interactive_detail_goods_hint_3);
        mMultiGoodPic3 = (TUrlImageView) findViewById(R.id.interactive_detail_goods_img_3);
        mMultiGoodPrice3 = (TextView) findViewById(R.id.interactive_detail_goods_price_3);

        // more
        moreMedia = findViewById(R.id.interactive_detail_more_layout);
        // Hidden until assembleFragment knows whether the domain has a target.
        moreMedia.setVisibility(View.GONE);
        // no like anim
        if (mNoLikedAnimation == null) {
            // Loaded only when not already present.
            mNoLikedAnimation = (ScaleAnimation)AnimationUtils.loadAnimation(this, R.anim.interactive_like_scale_anim);
        }
        // like anim
        if (mLikedAnimation == null) {
            mLikedAnimation = new AnimationDrawable();
            mLikedAnimation.setOneShot(true);
            // The loop runs for i from 1 to 9, so nine drawables named interactivite_like_anim_1
            // through _9 are added at 80 ms each, 720 ms in all. Being one-shot, the sequence
            // stops on its last frame. A missing name gives identifier 0, getDrawable then throws,
            // and onCreate's catch finishes the activity.
            for (int i = 1; i < 10; i++) {
                int id = this.getResources().getIdentifier("interactivite_like_anim_" + i, "drawable", this.getPackageName());
                Drawable frameDrawable = this.getResources().getDrawable(id);
                mLikedAnimation.addFrame(frameDrawable, 80);
            }
        }
        // By default mLikeBtn holds the frame animation; it is swapped for a static liked drawable
        // once a like settles.
        mLikeBtn.setImageDrawable(mLikedAnimation);

        // Every action control and the danmaku start INVISIBLE, which keeps their layout space,
        // until the domain's callbacks decide what to show.
        mGoodsBtn.setVisibility(View.INVISIBLE);
        mLikeCountView.setVisibility(View.INVISIBLE);
        mLikeBtn.setVisibility(View.INVISIBLE);
        mNoLikeBtn.setVisibility(View.INVISIBLE);
        mCommentView.setVisibility(View.INVISIBLE);
        mCommentBtn.setVisibility(View.INVISIBLE);
        mDanmakuContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the UI thread through handleInitInteractiveDetail and picks which fragment fills the
     * host container.
     */
    private void assembleFragment() {
        if (mDomain != null) {
            // The history entry is offered only with a target, because click() builds the history
            // address from the target's type and id.
            if (mDomain.getTarget() == null) {
                moreMedia.setVisibility(View.GONE);
            } else {
                moreMedia.setVisibility(View.VISIBLE);
            }
            // 判断if 111 商品
            if (111 == mDomain.getMsgType()) {
                // 创建UI Fragment，如果中不存在
                if (null == mGoodsFragment && mDomain.getLikeCommentDanmakuService() != null) {
                    // Created only once, and only when the domain supplies the service; without a
                    // service nothing is added for type 111. The returned fragment must implement
                    // IInteractivGoodsFragment or the cast below throws ClassCastException.
                    mGoodsFragment = mDomain.getLikeCommentDanmakuService()
                            .getInteractivGoodsFragment();
                    mGoodsFragment.setArguments(mDomain.getBundle());
                    ((IInteractivGoodsFragment) mGoodsFragment)
                            .setGoodsControlListener(this);
                    // commitAllowingStateLoss does not throw if this runs after the activity's
                    // state was saved, at the cost that the addition may be lost on restore.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.quanjing_fragment_container, mGoodsFragment)
                            .commitAllowingStateLoss();
                }
                // Type 111 never shows the history entry, overriding the choice made from the
                // target above.
                moreMedia.setVisibility(View.GONE);
            } else if (mImageDetailFragment == null) {
                // 创建UI Fragment
                mImageDetailFragment = new InteractiveDetailFragment();
                // UI Fragment 监听
                mImageDetailFragment.setImageDetailChangeListener(this);
                // Arguments go in before the add, since setArguments is not allowed once the
                // fragment's state has been saved.
                mImageDetailFragment.setArguments(mDomain.getBundle());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.quanjing_fragment_container, mImageDetailFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            // With no domain, hiding the history entry is the only work done.
            if (moreMedia != null) {
                moreMedia.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches by the clicked view's id; ids that match no branch are ignored.
     */
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.interactive_detail_input_layout) { // 点击输入消失
            // Tapping the input area while it is open closes it.
            if (mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                // Text is cleared before hiding so the next opening starts empty.
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
            }

        } else if (id == com.taobao.message.chat.R.id.dynamic_image_title_back) {
            finish();

        } else if (id == R.id.interactive_detail_more_layout) { // 跳到历史图片页
            try {
                // The history page address gets the target type, target id, biz type and
                // conversation code as query parameters. Any failure here, such as a null domain
                // or target, hides the entry instead of crashing.
                Uri uri = Uri.parse("https://tb.cn/n/im/dynamic/pictureHistory.html");
                Uri.Builder builder = uri.buildUpon()
                        .appendQueryParameter("targetType", mDomain.getTarget().getTargetType())
                        .appendQueryParameter("targetId", mDomain.getTarget().getTargetId())
                        .appendQueryParameter("bizType", String.valueOf(mDomain.getBizType()))
                        .appendQueryParameter("conversationId", mDomain.getCcode());
                Nav.from(this).toUri(builder.build());
                // Recorded only after navigation returned without throwing.
                recordClickHistory();
            } catch (Throwable e) {
                if (moreMedia != null) {
                    moreMedia.setVisibility(View.GONE);
                }
            }

        } else if (id == R.id.interactive_detail_action_goods_btn) { // 商品跳转链接
            if (mDomain != null) {
                // Opens the goods address only when the domain has one and it is not empty.
                String url = mDomain.getGoodsUrl();
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(Env.getApplication()).toUri(url);
                }
            }

        } else if (id == R.id.interactive_detail_action_more_btn) {
            // Opening the comment input shows the container first, then asks for the soft
            // keyboard.
            mInputContainer.setVisibility(View.VISIBLE);
            chatInputOpenComponent.showSoftInput();

        } else if (id == R.id.interactive_detail_action_like_nolike_btn) {
            // A like counts only while the not-liked button is visible and the domain reports no
            // like yet.
            if (view.getVisibility() == View.VISIBLE && mDomain != null && !mDomain.isLiked()) {
                UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ChatInteractDetail_Like", null, null);
                // 防重复点击
                if ((SystemClock.uptimeMillis() - mClikeLikeTime) >= 1000 && !mLikedAnimation.isRunning()) {
                    // The accepted time is stored before the like is handed to the domain.
                    mClikeLikeTime = SystemClock.uptimeMillis();
                    mDomain.onLiked();
                }
            }
        } else if (id == R.id.interactive_detail_action_like_liked_btn) {
            if (view.getVisibility() == View.VISIBLE && mDomain != null && mDomain.isLiked()) {
                // Tapping an already-liked button plays a shake instead of another like.
                if (mRotateAnimation == null) {
                    // Rotates about the view's centre from 0 toward 10 degrees.
                    // CycleInterpolator(4) yields sine values from -1 to 1, so the angle swings
                    // between -10 and 10 degrees four times per 300 ms run. Repeat count 1 plays
                    // it twice, 600 ms in all.
                    mRotateAnimation = new RotateAnimation(0, 10,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mRotateAnimation.setInterpolator(new CycleInterpolator(4));
                    mRotateAnimation.setRepeatCount(1);
                    mRotateAnimation.setDuration(300);
                }
                mLikeBtn.startAnimation(mRotateAnimation);
            }
        }
    }

    //处理输入法相关
    private void handleExpressionButton(Event<?> event) {
        // The expression panel is built on first use, with its bar disabled. Its dispatch parent
        // is the shared eventProcessor, so its click_expression events reach
        // handleExpressionClick.
        if (expressionComponent == null) {
            expressionComponent = new ExpressionComponent(TaoIdentifierProvider.getIdentifier(), "im_cc", this);
            mContainer.assembleComponent(expressionComponent);
            expressionComponent.enableBar(false);
            expressionComponent.setDispatchParent(eventProcessor);
        }
        //如果表情切换按钮是选中状态
        if (event.boolArg0) {
            // boolArg0 true means the emotion toggle is now selected, so the panel replaces the
            // keyboard; false returns to the soft keyboard.
            chatInputOpenComponent.replaceEditInput(null);
            // A view can have only one parent, so the panel is detached from wherever it was
            // before being handed to the input as content; re-adding it while still attached would
            // throw.
            View contentView = expressionComponent.getUIView();
            if (contentView != null) {
                ViewParent parent = contentView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(contentView);
                }
            }
            chatInputOpenComponent.replaceContent(expressionComponent.getUIView());
            chatInputOpenComponent.showContent();
        } else {
            chatInputOpenComponent.showSoftInput();
        }
    }

    private void handleExpressionClick(BubbleEvent<?> event) {
        // event.object must be an ExpressionVO or null; any other type throws ClassCastException,
        // and null is ignored.
        ExpressionVO expressionVO = (ExpressionVO) event.object;
        if (expressionVO == null) {
            return;
        }
        // Type 2 deletes one character, type 1 inserts an icon span, and any other type does
        // nothing.
        if (expressionVO.type == 2) {
            chatInputOpenComponent.deleteInputChar();
        } else if (expressionVO.type == 1) {
            int index = chatInputOpenComponent.getInputSelectionStart();
            // A selection start of -1 means the field has no cursor, so nothing is inserted.
            if (index != -1) {
                Editable str = chatInputOpenComponent.getInputEditableText();
                // The span is inserted at the cursor, so an expression lands where the user is
                // typing, not at the end of the text.
                str.insert(index, ExpressionSpanBuilder.getSpanWithCache(Env.getApplication(), expressionVO.iconRes, expressionVO.value));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the release of back, an open input is closed and the event consumed, so back only
        // dismisses the input.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                mInputContainer.setVisibility(View.GONE);
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
                return true;
            }
        }
        // Every other key event, and back with the input hidden, follows the default path.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is pressed with the input open, the input is closed and true is returned
        // without the default handling, so the key is consumed and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
            mInputContainer.setVisibility(View.GONE);
            chatInputOpenComponent.cleanInputText();
            chatInputOpenComponent.hideContentAndSoftInput();
            return true;
        }
        // Other keys, and back with the input hidden, keep the default handling, so back then
        // leaves the screen.
        boolean handle = super.onKeyDown(keyCode, event);
        return handle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page exposure is recorded on every resume and paired with leavePage in onPause.
        UTWrapper.record4PageWithSPM(this, "Page_ChatInteract_Detail",
                null, "12971259", null);
        if (mDomain != null) {
            // The domain resumes and pauses with the activity, so its work runs only while the
            // screen is in front.
            mDomain.resumeInteractiveDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
        if (mDomain != null) {
            mDomain.pauseInteractiveDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // The domain is torn down first, then the animations are released, and the input component
        // is unmounted only if it was ever created.
        super.onDestroy();
        if (mDomain != null) {
            mDomain.destroyInteractiveDetail();
        }
        if (mNoLikedAnimation != null) {
            // The animation is cleared from the button before the reference is dropped.
            mNoLikeBtn.clearAnimation();
            mNoLikedAnimation = null;
        }
        if (mLikedAnimation != null) {
            // Stopping before release keeps the one-shot sequence from running on after destroy.
            mLikedAnimation.stop();
            mLikedAnimation = null;
        }
        if (chatInputOpenComponent != null) {
            chatInputOpenComponent.componentWillUnmount();
        }
    }

    /**
     * Called when the hosted fragment switches to another message; it resets the overlays for the
     * new message.
     */
    public void handleMessageChange(Message msg) {
        // Capacity 4 covers the single biz type entry with room to spare.
        Map<String, String> uparams = new HashMap<String, String>(4);
        uparams.put("bizType", String.valueOf(mDomain.getBizType()));
        UTWrapper.recordClick(this, CT.Button, "SwiftPic_Click", null, uparams);
        // An input left open for the previous message is closed and its text discarded.
        if (mInputContainer.getVisibility() == View.VISIBLE) {
            mInputContainer.setVisibility(View.GONE);
            chatInputOpenComponent.cleanInputText();
            chatInputOpenComponent.hideContentAndSoftInput();
        }
        // Stopping the frame animation keeps a like effect from the old message off the new one.
        // The domain then hides the overlays, refreshes danmaku, reloads like and comment state
        // for the new message, and hides the goods strip, in that order.
        if (mLikedAnimation != null) {
            mLikedAnimation.stop();
        }
        if (mDomain != null) {
            // 隐藏点赞view
            mDomain.hidInteractiveDetailView();
            //弹幕
            mDomain.refreshDanmaku();
            // 刷新点赞view
            mDomain.refreshInteractiveDetail(msg);
            //隐藏商品
            mDomain.hideInteractiveGoodsView();
        }
    }

    /**
     * Maps named bubble events from the hosted fragment to overlay visibility changes; unmatched
     * names are ignored.
     */
    @Override
    public void handleEvent(BubbleEvent<?> event) {
        // A message switch is handled only when the event object really is a Message.
        if (TextUtils.equals(ImageDetailContract.Event.EVENT_CHANGE_MESSAGE, event.name)) {
            // 换图
            if (event.object != null && (event.object instanceof Message)) {
                Message msg = (Message) event.object;
                handleMessageChange(msg);
            }

        } else if (TextUtils.equals(GoodsContract.Event.EVENT_GOODS_SINGLE_TOUCH, event.name)) {
            // 输入框对应隐藏
            if (mInputContainer.getVisibility() == View.VISIBLE) {
                // A tap while the input is open only closes the input; the return skips the
                // overlay toggle.
                if (mInputContainer != null && mInputContainer.getVisibility() == View.VISIBLE) {
                    mInputContainer.setVisibility(View.GONE);
                    chatInputOpenComponent.cleanInputText();
                    chatInputOpenComponent.hideContentAndSoftInput();
                }
                return;
            }

            // Danmaku visibility serves as the overlay state, because the show and hide callbacks
            // set title, action and danmaku together; a tap while shown hides them all, otherwise
            // shows them.
            if (mDomain != null && mDanmakuContainer.getVisibility() == View.VISIBLE) {
                // 点赞view显/隐
                mDomain.hidInteractiveDetailView();
            } else if (mDomain != null) {
                mDomain.showInteractiveDetailView();
            }

        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_DRAGGING_MESSAGE, event.name)) {
            // 隐藏点赞view
            if (mDomain != null) {
                // Overlays are hidden while the media is dragged.
                mDomain.hidInteractiveDetailView();
            }

        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN, event.name)) {
            // 隐藏点赞view
            if (mDomain != null && mDanmakuContainer.getVisibility() == View.VISIBLE) {
                // Overlays are hidden as a pinch scale starts, but only when they were showing.
                mDomain.hidInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_START, event.name)) {
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_PAUSE, event.name)) {
            // 隐藏点赞view
            if (mDomain != null) {
                // Pausing video hides the overlays.
                mDomain.hidInteractiveDetailView();
            }
            return;
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_SHOW, event.name)) {
            // 隐藏点赞view
            if (mDomain != null) {
                // The player's controller and the overlays are kept apart: the controller showing
                // hides the overlays, and the controller hiding shows them again.
                mDomain.hidInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_HIDE, event.name)) {
            // 显示点赞view
            if (mDomain != null) {
                mDomain.showInteractiveDetailView();
            }
        } else if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH, event.name)) {
            // 点赞view显/隐
            if (mDomain != null && mDanmakuContainer.getVisibility() == View.VISIBLE) {
                // A tap on the image toggles the overlays, reading danmaku visibility as the
                // current state.
                mDomain.hidInteractiveDetailView();
            } else if (mDomain != null) {
                mDomain.showInteractiveDetailView();
            }
        }
    }

    private void paramsFromIntent(Intent intent) {
        // Returns early when there are no extras.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // A domain is built only when the serializable message code extra is present; otherwise
        // mDomain keeps its current value.
        if (extras.getSerializable("MESSAGE_PARAM_MESSAGE_CODE") == null) {
            return;
        }
        mDomain = new InteractiveDetailDomain(this, extras, this);
    }

    private void paramsFromUrl(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        // The intent data is re-parsed from its string form before reading query parameters.
        Uri uri = Uri.parse(intent.getData().toString());
        // URI launches need a non-empty messageCode parameter; without one no domain is built from
        // the URI.
        if (TextUtils.isEmpty(uri.getQueryParameter("messageCode"))) {
            return;
        }
        mDomain = new InteractiveDetailDomain(this, uri, this);
    }

    @Override
    public void handleInitInteractiveDetail() {
        // isFinishing is checked only when the callback is made, before the work is handed to the
        // UI thread.
        if (isFinishing()) {
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the domain can make this call from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                assembleFragment();
            }
        });
    }

    @Override
    public void handleInteractiveDetailTitle(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Options are built once and attached before the first URL load, so every later
                // avatar load uses the same bitmap processor.
                if (mSenderAvatarPhenixOptions == null) {
                    mSenderAvatarPhenixOptions = new PhenixOptions();
                    mSenderAvatarPhenixOptions.bitmapProcessors(new b(73f, -1));
                    mSenderAvatarView.setPhenixOptions(mSenderAvatarPhenixOptions);
                }
                mSenderAvatarView.setImageUrl(domain.getSenderAvatar());
                mSenderNickView.setText(domain.getSenderNick());
                mSendTimeView.setText(domain.getSendTime());
                // The title bar is made visible only after all three fields are filled.
                mTitleView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void handleInteractiveDetailAction(final InteractiveDetailDomain domain, final boolean needLickCommentDanmaku) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The goods button appears only for type 111 and is GONE for every other type.
                mGoodsBtn.setVisibility(domain.getMsgType() == 111 ? View.VISIBLE : View.GONE);
                // With the star-and-comment view turned off, the like and comment buttons are
                // hidden and the method returns. The action layout's visibility is then left as it
                // was.
                if (!MessageVO2StarViewHelper.isStarAndCommViewShow()) {
                    mLikeBtn.setVisibility(View.INVISIBLE);
                    mNoLikeBtn.setVisibility(View.GONE);
                    mCommentBtn.setVisibility(View.GONE);
                    return;
                } else {
                    // When needLickCommentDanmaku is false, nothing below runs except showing the
                    // action layout, so only the goods button is decided.
                    if (needLickCommentDanmaku) {
                        mCommentBtn.setVisibility(View.VISIBLE);
                        // The comment count is hidden at zero, but its text is still set to the
                        // current total.
                        mCommentView.setVisibility(domain.getCommentTotal() > 0 ? View.VISIBLE : View.GONE);
                        mCommentView.setText(String.valueOf(domain.getCommentTotal()));
                        // With the star view off, only comments are shown. The early return also
                        // skips the like count, input setup and the action layout.
                        if (!MessageVO2StarViewHelper.isStarViewShow()) {
                            mLikeBtn.setVisibility(View.INVISIBLE);
                            mNoLikeBtn.setVisibility(View.GONE);
                            return;
                        } else {
                            // Liked: the static liked drawable replaces the frame animation, and
                            // the not-liked button's animation is cleared before it is hidden.
                            if (mDomain.isLiked()) {
                                mLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.interactive_like));
                                mLikeBtn.setVisibility(View.VISIBLE);
                                if (mNoLikedAnimation != null) {
                                    mNoLikeBtn.clearAnimation();
                                }
                                mNoLikeBtn.setVisibility(View.GONE);
                            } else {
                                // Not liked: the not-liked icon is shown with its scale animation.
                                // mLikeBtn is re-primed with the frame sequence so a new like can
                                // play it.
                                mNoLikeBtn.setImageUrl(d.a(R.drawable.interactive_no_like_icon));
                                mNoLikeBtn.setVisibility(View.VISIBLE);
                                mNoLikeBtn.startAnimation(mNoLikedAnimation);
                                mLikeBtn.setImageDrawable(mLikedAnimation);
                                mLikeBtn.setVisibility(View.INVISIBLE);
                            }
                        }
                        // The like count is shown only when positive; its text is set either way.
                        mLikeCountView.setVisibility(domain.getLikeTotal() > 0 ? View.VISIBLE : View.GONE);
                        mLikeCountView.setText(String.valueOf(domain.getLikeTotal()));
                        // input
                        if (chatInputOpenComponent == null) {
                            // The input is built once, the first time this branch runs.
                            initInputContainer();
                        }
                        // When the screen was entered to comment and there are no comments yet,
                        // the input opens automatically. The flag is cleared first so this happens
                        // only once. The 500 ms delay and the isFinishing recheck happen off this
                        // call.
                        if (domain.isCommEnter() && domain.getCommentTotal() <= 0) {
                            domain.setCommEnter(false);

                            UIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        mInputContainer.setVisibility(View.VISIBLE);
                                        chatInputOpenComponent.showSoftInput();
                                    }
                                }
                            }, 500);
                        }
                    }
                    // The action layout is shown only on paths that reach the end of the comment
                    // branch, or skip it.
                    mActionView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void handleInteractiveDetailDanmaku(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The domain renders danmaku into the container, which is then made visible.
                domain.handleInteractiveDetailDanmaku(InteractiveDetailActivity.this, mDanmakuContainer);
                mDanmakuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshComment(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //评论完毕
                mInputContainer.setVisibility(View.GONE);
                // A sent comment closes the input and clears its text.
                chatInputOpenComponent.cleanInputText();
                chatInputOpenComponent.hideContentAndSoftInput();
                // 更新评论数
                if (domain.getCommentTotal() > 0) {
                    // With a total of zero, the old count text and visibility are left unchanged.
                    mCommentView.setText(String.valueOf(domain.getCommentTotal()));
                    mCommentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void refreshLiked(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新点赞数
                if (domain.getLikeTotal() > 0) {
                    // Plays the like: the not-liked button is hidden, the liked button is shown,
                    // and the frame sequence starts.
                    if (mLikedAnimation != null) {
                        mNoLikeBtn.setVisibility(View.GONE);
                        mNoLikeBtn.clearAnimation();
                        mLikeBtn.setVisibility(View.VISIBLE);
                        mLikedAnimation.start();
                        // 800 ms outlasts the nine frames at 80 ms (720 ms), so the sequence has
                        // reached its last frame before it is stopped here.
                        UIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    if (mLikedAnimation != null) {
                                        mLikedAnimation.stop();
                                    }
                                    // After playback, a confirmed like settles on the static
                                    // drawable; otherwise the not-liked button and its animation
                                    // return.
                                    if (mDomain.isLiked()) {
                                        mLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.interactive_like));
                                    } else {
                                        mLikeBtn.setVisibility(View.INVISIBLE);
                                        mNoLikeBtn.setVisibility(View.VISIBLE);
                                        mNoLikeBtn.startAnimation(mNoLikedAnimation);
                                    }
                                }
                            }
                        }, 800);
                    }
                    // The like count updates only when the total is positive.
                    mLikeCountView.setVisibility(View.VISIBLE);
                    mLikeCountView.setText(String.valueOf(domain.getLikeTotal()));
                }
            }
        });
    }

    @Override
    public void hidInteractiveDetailView() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Title, action and danmaku are always hidden together, and handleEvent reads
                // danmaku visibility as the state of all three.
                mTitleView.setVisibility(View.GONE);
                mActionView.setVisibility(View.GONE);
                mDanmakuContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showInteractiveDetailView() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same three views as above, all made visible again.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);
                mDanmakuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showInteractiveGoodsView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty goods list hides the goods tab.
                if (domain.getGoods() != null && domain.getGoods().size() > 0) {
                    mGoodsTab.setVisibility(View.VISIBLE);
                    // The hint text is set only for types 102 and 105; other types keep whatever
                    // text it had.
                    if (domain.getMsgType() == 102) {
                        mGoodsHint.setText("图片中的宝贝");
                    } else if (domain.getMsgType() == 105) {
                        mGoodsHint.setText("视频中的宝贝");
                    }
                    // Exposure is recorded on every call that has goods, not only the first.
                    recordExposeGoods();
                    if (domain.getGoods().size() == 1) {
                        // One good uses the single layout with picture, title and price, and the
                        // whole layout is clickable.
                        final Goods good = domain.getGoods().get(0);
                        mSingleGoodView.setVisibility(View.VISIBLE);
                        // Listeners are rebound on each call, so they always capture the current
                        // goods.
                        mSingleGoodView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item page address is built from the good's id alone.
                                String url = "http://item.taobao.com/item.htm?id=" + good.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodView.setVisibility(View.GONE);
                        mSingleGoodPic.setImageUrl(good.pic_url);
                        mSingleGoodTitle.setText(good.title);
                        mSingleGoodPrice.setText(good.price);
                    } else if (domain.getGoods().size() == 2) {
                        // Two goods fill the first two slots of the multi layout; only the third
                        // slot's hint and picture are hidden.
                        final Goods good1 = domain.getGoods().get(0);
                        final Goods good2 = domain.getGoods().get(1);
                        mSingleGoodView.setVisibility(View.GONE);
                        mMultiGoodView.setVisibility(View.VISIBLE);
                        mMultiGoodHint1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setImageUrl(good1.pic_url);
                        mMultiGoodPrice1.setText(good1.price);
                        mMultiGoodHint2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setImageUrl(good2.pic_url);
                        mMultiGoodPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + good1.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));
                                // The click number passed is the good's 1-based slot.
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + good2.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));
                                recordClickGood("2");
                            }
                        });
                        mMultiGoodPrice2.setText(good2.price);
                        mMultiGoodHint3.setVisibility(View.GONE);
                        mMultiGoodPic3.setVisibility(View.GONE);
                    } else if (domain.getGoods().size() == 3) {
                        // Three goods fill all three slots. A list of more than three shows the
                        // tab without updating any slot.
                        final Goods good1 = domain.getGoods().get(0);
                        final Goods good2 = domain.getGoods().get(1);
                        final Goods good3 = domain.getGoods().get(2);
                        mSingleGoodView.setVisibility(View.GONE);
                        mMultiGoodView.setVisibility(View.VISIBLE);
                        mMultiGoodHint1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setVisibility(View.VISIBLE);
                        mMultiGoodPic1.setImageUrl(good1.pic_url);
                        mMultiGoodPrice1.setText(good1.price);
                        mMultiGoodHint2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setVisibility(View.VISIBLE);
                        mMultiGoodPic2.setImageUrl(good2.pic_url);
                        mMultiGoodPrice2.setText(good2.price);
                        mMultiGoodHint3.setVisibility(View.VISIBLE);
                        mMultiGoodPic3.setVisibility(View.VISIBLE);
                        mMultiGoodPic3.setImageUrl(good3.pic_url);
                        mMultiGoodPrice3.setText(good3.price);
                        mMultiGoodPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + good1.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));
                                recordClickGood("1");
                            }
                        });
                        mMultiGoodPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + good2.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));
                                recordClickGood("2");
                            }
                        });
                        mMultiGoodPic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "http://item.taobao.com/item.htm?id=" + good3.id;
                                Nav.from(InteractiveDetailActivity.this).toUri(Uri.parse(url));
                                recordClickGood("3");
                            }
                        });
                    }
                } else {
                    // No goods hides the goods tab.
                    mGoodsTab.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideInteractiveGoodsView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides only the goods tab; the domain argument is not read.
                mGoodsTab.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideInteractiveLikeCommentDanmakuView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Title and action layout stay visible while their controls and the danmaku become
                // INVISIBLE, keeping their layout space.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);
                mGoodsBtn.setVisibility(View.INVISIBLE);
                mLikeCountView.setVisibility(View.INVISIBLE);
                mLikeBtn.setVisibility(View.INVISIBLE);
                mNoLikeBtn.setVisibility(View.INVISIBLE);
                mCommentView.setVisibility(View.INVISIBLE);
                mCommentBtn.setVisibility(View.INVISIBLE);
                mDanmakuContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void showInteractiveLikeCommentDanmakuView(final InteractiveDetailDomain domain) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows every control, including the goods button whatever the message type, and
                // both like buttons at once.
                mTitleView.setVisibility(View.VISIBLE);
                mActionView.setVisibility(View.VISIBLE);
                mGoodsBtn.setVisibility(View.VISIBLE);
                mLikeCountView.setVisibility(View.VISIBLE);
                mLikeBtn.setVisibility(View.VISIBLE);
                mNoLikeBtn.setVisibility(View.VISIBLE);
                mCommentView.setVisibility(View.VISIBLE);
                mCommentBtn.setVisibility(View.VISIBLE);
                mDanmakuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initInputContainer() {
        // Creates the comment input and adds it to mInputContainer. It also sets up the emotion
        // and send tools and the shared event processor.
        chatInputOpenComponent = new InputComponent();
        InputContract.Props props = new InputContract.Props();
        mContainer.assembleComponent(chatInputOpenComponent, props);
        // The component's view may already have a parent after assembly, and a view can have only
        // one, so it is detached before being added here.
        View inputView = chatInputOpenComponent.getUIView();
        if (inputView != null) {
            ViewParent parent = inputView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(inputView);
            }
        }

        // Full width and wrapped height with bottom gravity keeps the input at the bottom of the
        // container.
        FrameLayout.LayoutParams inputlayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputlayoutParams.gravity = Gravity.BOTTOM;
        inputView.setLayoutParams(inputlayoutParams);
        mInputContainer.addView(inputView);

        // The emotion tool's name is the event name that eventProcessor routes to
        // handleExpressionButton.
        ChatInputItemVO emotionTool = new ChatInputItemVO(2, "emotion",
                IChatInputView.ChatInputPosition.RIGHTIN);

        String selectedId = "emoji_light";
        String unSelectedId = "keyboard_light";
        // String resources are looked up by name. A missing name gives identifier 0, and
        // getString(0) then throws.
        final int emojiRes = getStringIdByName(selectedId);
        int keyRes = getStringIdByName(unSelectedId);
        emotionTool.setTitle(Env.getApplication().getString(emojiRes),
                Env.getApplication().getString(keyRes));
        emotionTool.setIconUrl(Env.getApplication().getString(emojiRes),
                Env.getApplication().getString(keyRes));

        chatInputOpenComponent.addChatInputTool(emotionTool);

        String sendIconText = getResources().getString(R.string.send);
        // The send tool's name, send, is matched in eventProcessor below.
        ChatInputItemVO sendTool = new ChatInputItemVO(1, "send",
                IChatInputView.ChatInputPosition.RIGHT);
        sendTool.setTitle(sendIconText, sendIconText);
        sendTool.setContentDescription(sendIconText, sendIconText);
        sendTool.setIconUrl(d.a(R.drawable.interactive_send_btn), d.a(R.drawable.interactive_send_btn));
        // The size values are passed through to the send tool as given.
        int height = 48;
        int padRight = 30;
        sendTool.setSize(height, padRight);

        chatInputOpenComponent.addChatInputTool(sendTool);

        // Created once and shared with the expression component, so both route their events
        // through the same handler.
        if (eventProcessor == null) {
            eventProcessor = new EventProcessor() {
                @Override
                public boolean handleEvent(BubbleEvent<?> event) {
                    if (TextUtils.equals(event.name, "emotion")) {
                        handleExpressionButton(event);
                        return true;
                    } else if (TextUtils.equals(event.name, "click_expression")) {
                        // 点击表情
                        handleExpressionClick(event);
                        return true;
                    } else if (TextUtils.equals(event.name, "event.message.inputStop")) {
                        // The input-stop event hides the container but leaves the typed text in
                        // place.
                        mInputContainer.setVisibility(View.GONE);
                        return true;
                    } else if ("send".equals(event.name)) {
                        // 发送按钮被点击;
                        String text = chatInputOpenComponent.getInputText()
                                .toString().trim();
                        // The text is trimmed first, so input made only of spaces is not sent;
                        // nothing is sent without a domain.
                        if (!TextUtils.isEmpty(text) && mDomain != null) {
                            UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ChatInteractDetail_Comment", null, null);
                            mDomain.onSendComment(text);
                        }
                        return true;
                    }
                    // Unmatched events fall through to EventProcessor's default handling.
                    return super.handleEvent(event);
                }
            };
        }
        chatInputOpenComponent.setDispatchParent(eventProcessor);
    }

    private int getStringIdByName(String key) {
        // Prefixes the key with uik_icon_ and returns 0 when no string resource has that name.
        return Env.getApplication().getResources().getIdentifier("uik_icon_" + key,
                "string", Env.getApplication().getPackageName());
    }

    /**
     * Records a goods click with the biz type, message id, goods count and the 1-based slot
     * clicked.
     */
    private void recordClickGood(String clickNum) {
        Map<String, String> uparams = new HashMap<String, String>(4);
        uparams.put("bizType", String.valueOf(mDomain.getBizType()));
        uparams.put("MessageId", mDomain.getMessageId());
        uparams.put("GoodsNum", String.valueOf(mDomain.getGoods().size()));
        uparams.put("clickNum", clickNum);
        UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "WithGoods_Click", null, uparams);
    }

    /**
     * Records goods exposure with the biz type, message id and goods count.
     */
    private void recordExposeGoods() {
        Map<String, String> uparams = new HashMap<String, String>(4);
        uparams.put("bizType", String.valueOf(mDomain.getBizType()));
        uparams.put("MessageId", mDomain.getMessageId());
        uparams.put("GoodsNum", String.valueOf(mDomain.getGoods().size()));
        UTWrapper.recordExpose("Page_ChatInteract_Detail", "WithGoods_Show", null, uparams);
    }

    /**
     * Records a tap on the history entry with the biz type.
     */
    private void recordClickHistory() {
        Map<String, String> uparams = new HashMap<String, String>(4);
        uparams.put("bizType", String.valueOf(mDomain.getBizType()));
        UTWrapper.recordClick("Page_ChatInteract_Detail", CT.Button, "ViewAll_Click", null, uparams);
    }
}

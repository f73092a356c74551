/*
 * Caches the views of one conversation row, so binding code can reach them through public fields
 * without looking them up again. The constructor finds each child by id and logs attach and detach
 * events. It also builds a 300 ms alpha fade for the avatar that clears the avatar's background
 * when it ends, and passes the avatar and that animator to ConversationHeadOptimizationHelper.
 * mSpeakerLayout, mSpeakerView and mContainView are left null here, and the speaker area starts as
 * an uninflated ViewStub.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

    public View mRootView;
    public TUrlImageView mIconView;
    public ObjectAnimator mAlphaAnim;
    public ImageView mNewIconView;
    public TIconFontTextView mNewCountView;
    public TextView mTitleView;
    public TextView mDateView;
    public TextView mContentView;
    public TextView mTypeView;
    public TUrlImageView mNotify;
    public TUrlImageView mSendingState;
    public View mViewPinned;
    public View mDivider;
    public View mPadding;
    public View mView;
    public LinearLayout mSpeakerLayout;
    public ViewStub mSpeakerStub;
    public TextView mSpeakerView;
    public View mSpeakerDivider;
    public TextView mExtTitleView;
    public LinearLayout mContainView;

    /**
     * ObjectAnimator needs API 11 (Honeycomb), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public ConversationViewHolder(View view) {
        super(view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MessageLog.d("Hello", "ConversationViewHolder onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                MessageLog.d("Hello", "ConversationViewHolder onViewDetachedFromWindow");
            }
        });
        mIconView = view.findViewById(R.id.mp_sdk_conversation_icon_container);
        // Fades the icon from alpha 50 to 255, about 20% to fully opaque, by calling an int alpha
        // setter on the view.
        mAlphaAnim = ObjectAnimator.ofInt(mIconView, "alpha", 50, 255);
        mAlphaAnim.setInterpolator(new AccelerateInterpolator());
        mAlphaAnim.setDuration(300);
        mAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only when the fade ends, so the background stays behind the
                // semi-transparent image while the fade runs.
                mIconView.setBackgroundDrawable(null);
            }
        });
        // Comes after the animator is fully set up, because the helper receives that configured
        // animator.
        ConversationHeadOptimizationHelper.getInstance().setupConversationImageView(mIconView, mAlphaAnim, "SOURCE_CONVERSATION_LIST");
        mNewIconView = view.findViewById(R.id.mp_sdk_conversation_new_icon);
        mNewCountView = view.findViewById(R.id.item_unread_count);
        mTitleView = view.findViewById(R.id.mp_sdk_conversation_title);
        mExtTitleView = view.findViewById(R.id.mp_sdk_conversation_ext_title);
        mDateView = view.findViewById(R.id.item_date);
        mContentView = view.findViewById(R.id.item_content);
        mTypeView = view.findViewById(R.id.item_type_view);
        mNotify = view.findViewById(R.id.not_alert_imageview);
        mSendingState = view.findViewById(R.id.taopai_ib_sending_state);
        mViewPinned = view.findViewById(R.id.mp_sdk_conversation_item_pinned_area);
        // This is the inner item container, not the row itself; the row view is kept in mView.
        mRootView = view.findViewById(R.id.mp_sdk_conversation_item_container);
        mDivider = view.findViewById(R.id.mp_sdk_conversation_aura_divider);
        mPadding = view.findViewById(R.id.mp_sdk_conversation_aura_divider_padding);
        mView = view;
        // Stays a stub until something inflates it; the speaker views it would provide are not
        // looked up here.
        mSpeakerStub = (ViewStub) view.findViewById(R.id.conversation_viewstub_speaker);
        mSpeakerDivider = view.findViewById(R.id.conversation_view_divider_speaker);
    }
}

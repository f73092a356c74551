package com.taobao.message.chat.component.composeinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.taobao.message.chat.api.component.chat.FloatViewHolder;

/**
 * Ends the fade of the height-taking header: the overlay header joins the shield strip, and once it is laid out
 * (InputHeaderLayoutListener) it slides in over the other.
 */
class InputHeaderAnimatorListenerAdapter extends AnimatorListenerAdapter {
    final MessageFlowWithInputOpenView openView;
    final FloatViewHolder belowHolder;
    final FloatViewHolder aboveHolder;

    InputHeaderAnimatorListenerAdapter(MessageFlowWithInputOpenView openView, FloatViewHolder belowHolder, FloatViewHolder aboveHolder) {
        this.openView = openView;
        this.belowHolder = belowHolder;
        this.aboveHolder = aboveHolder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        belowHolder.view.addOnLayoutChangeListener(new InputHeaderLayoutListener(this));
        openView.chatInputHeaderShieldMessageFlow.addView(belowHolder.view, belowHolder.showIndex == -1
                ? openView.chatInputHeaderShieldMessageFlow.getChildCount() : belowHolder.showIndex);
    }
}

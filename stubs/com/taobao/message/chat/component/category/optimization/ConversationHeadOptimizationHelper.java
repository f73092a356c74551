// Stand-in for the conversation list's head image helper, which hooks a row's fade-in to the loading of its head
// image. The image view stand-in shows an image at once, so there is nothing to hook and the row shows as it is.
package com.taobao.message.chat.component.category.optimization;

import android.animation.ObjectAnimator;
import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ConversationHeadOptimizationHelper {
    private static final ConversationHeadOptimizationHelper INSTANCE = new ConversationHeadOptimizationHelper();

    public static ConversationHeadOptimizationHelper getInstance() {
        return INSTANCE;
    }

    public void setupConversationImageView(TUrlImageView imageView, ObjectAnimator fadeIn, String source) {
    }

    /** Shows a message row's head image, and its decoration over it when the decoration view is an image view. */
    public void loadConversationHead(TUrlImageView headView, String headUrl, View decorateView, String decorateUrl, Object owner) {
        headView.setImageUrl(headUrl);
        if (decorateView instanceof TUrlImageView) {
            ((TUrlImageView) decorateView).setImageUrl(decorateUrl);
        }
    }
}

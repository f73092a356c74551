// Stand-in for the conversation list's head image helper, which hooks a row's fade-in to the loading of its head
// image. The image view stand-in shows an image at once, so there is nothing to hook and the row shows as it is.
package com.taobao.message.chat.component.category.optimization;

import android.animation.ObjectAnimator;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ConversationHeadOptimizationHelper {
    private static final ConversationHeadOptimizationHelper INSTANCE = new ConversationHeadOptimizationHelper();

    public static ConversationHeadOptimizationHelper getInstance() {
        return INSTANCE;
    }

    public void setupConversationImageView(TUrlImageView imageView, ObjectAnimator fadeIn, String source) {
    }
}

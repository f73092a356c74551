/*
 * Callbacks that InteractiveDetailDomain makes into its page. Init comes once, when the first
 * message loads. Title, action bar, danmaku and goods come on each refresh. refreshLiked and
 * refreshComment follow a like or a comment.
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;

/** The interactive page as its domain drives it (the calls may come off the main thread). */
public interface IInteractiveDetailControlListener {
    /**
     * Called only for the first message a domain receives.
     */
    void handleInitInteractiveDetail();

    void handleInteractiveDetailTitle(InteractiveDetailDomain domain);

    /**
     * The domain passes true from refreshInteractiveDetail.
     */
    void handleInteractiveDetailAction(InteractiveDetailDomain domain, boolean needLickCommentDanmaku);

    /**
     * Also called after each sent comment once the message has loaded.
     */
    void handleInteractiveDetailDanmaku(InteractiveDetailDomain domain);

    void refreshComment(InteractiveDetailDomain domain);

    void refreshLiked(InteractiveDetailDomain domain);

    void hidInteractiveDetailView();

    void showInteractiveDetailView();

    void showInteractiveGoodsView(InteractiveDetailDomain domain);

    void hideInteractiveGoodsView(InteractiveDetailDomain domain);

    void hideInteractiveLikeCommentDanmakuView(InteractiveDetailDomain domain);

    void showInteractiveLikeCommentDanmakuView(InteractiveDetailDomain domain);
}

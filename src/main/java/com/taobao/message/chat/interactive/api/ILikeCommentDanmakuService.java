package com.taobao.message.chat.interactive.api;

import android.support.v4.app.Fragment;

/** An app's service for goods messages on the interactive page: the fragment that shows the goods. */
public interface ILikeCommentDanmakuService {
    /** A Fragment that is an IInteractivGoodsFragment. */
    Fragment getInteractivGoodsFragment();
}

package com.taobao.message.chat.interactive.api;

import com.taobao.message.chat.interactive.IGoodsControlListener;

/** A goods message's detail fragment, which a like-comment-danmaku service provides. */
public interface IInteractivGoodsFragment {
    void setGoodsControlListener(IGoodsControlListener listener);
}

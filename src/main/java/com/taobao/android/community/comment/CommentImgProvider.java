package com.taobao.android.community.comment;

import android.view.View;

import com.taobao.android.community.comment.img.CommentImgResult;

/**
 * The images the comment panel holds when a comment is sent. The panel offers no image picker here
 * (its image icon stays hidden while CommentConfig.imgIconEnabled is off), so it holds none and
 * sending may go on.
 */
public class CommentImgProvider implements CommentBizComponent.ImgResultProvider {

    @Override
    public CommentImgResult provideImgResult(View imgContainer, CommentBizComponent component) {
        return new CommentImgResult();
    }
}

/*
 * Deprecated wrapper that passes the project flag and the post id to NewPostDeleteUtil.delete,
 * together with an empty callback of that utility's own type.
 */
package com.taobao.android.cmykit.post;

import android.support.annotation.NonNull;

import com.taobao.homeai.publisher.post.NewPostDeleteUtil;

@Deprecated
public class PostDeleter {

    public interface DeleteCallback{

    }

    /**
     * 删除帖子
     */
    public static void delete(boolean isProject,@NonNull String postId, @NonNull PostDeleter.DeleteCallback callback) {
        NewPostDeleteUtil.delete(isProject, postId, new NewPostDeleteUtil.Callback() {
                });
    }
}

/*
 * Hooks that AitManager calls to insert mention text into the editor or to delete a whole mention
 * range.
 */
package com.taobao.android.community.comment.ait;

public interface AitCallback {
    // 插入文本
    void onTextInserted(String insertText, int insertPosition, int insertLength,
                        boolean preAdjust);

    // 删除文本
    void onMentionDeleted(int deletePosition, int deleteLength);
}

/*
 * Declares a model that refreshes conversations for a given tag and emits SectionEvent values
 * through an Observable.
 */
package com.taobao.message.chat.component.category;

import io.reactivex.Observable;

public interface IModelCategory {

    /**
     * 刷新指定标签下的会话数据
     */
    void refresh(String identify, String msg);

    /**
     * 模型发送事件管道
     */
    Observable<ModelCategory.SectionEvent> modelPipe();
}

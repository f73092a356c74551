/*
 * Declares how templates are fetched. Both lookups return an Observable of TemplateStuff: one is
 * keyed by business type and template name, the other by an existing TemplateStuff and a strategy
 * constant.
 */
package com.taobao.message.container.common.template;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.taobao.message.container.common.BaseRepository;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TemplateRepository extends BaseRepository {
    /**
     * Strategy limits lint to LOCAL, DEFAULT or REMOTE at build time; with source retention,
     * nothing checks the int at run time.
     */
    @IntDef({LOCAL, DEFAULT, REMOTE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Strategy{}
    /**
     * 获取本地
     */
    int LOCAL = -1;

    /**
     * 默认策略
     */
    int DEFAULT = 0;

    /**
     * 获取远端
     */
    int REMOTE = 1;

    /**
     * 查询模版
     * @param bizType 业务类型
     * @param templateName 模版名
     */
    Observable<TemplateStuff> getTemplate(@NonNull String bizType, @NonNull String templateName);

    /**
     * 查询模板
     * @param templateStuff 模版信息
     * @param strategy 查询策略
     */
    Observable<TemplateStuff> getTemplate(@NonNull TemplateStuff templateStuff, @Strategy int
        strategy);
}

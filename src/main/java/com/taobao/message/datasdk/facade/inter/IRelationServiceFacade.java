/*
 * Declares the relation (label) operations offered to callers: listing, paging, querying by
 * parameters, adding, updating, deleting and listener registration. Each operation returns nothing
 * and reports its outcome through a DataCallback.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.List;
import java.util.Map;

public interface IRelationServiceFacade {

    /**
     * @param fetchStrategy      数据源控制
     */
    void listAllRelations(List<String> relationList, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback);

    /**
     * 分页获取标签
     */
    void listRelationsByCursor(Relation cursor, List<String> labels, int count, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback);


    /**
     * Queries relations for the given parameter list; the fetch strategy selects the data source
     * as in listAllRelations.
     */
    void listRelationsByRelationParams(List<RelationParam> params, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback);

    /**
     * Despite the plural parameter name, this takes a single relation.
     */
    void addRelations(Relation relations, DataCallback<Boolean> dataCallback);

    /**
     * 更新标签接口
     */
    void updateRelation(RelationParam param, Map<String, Object> data, DataCallback<Boolean> dataCallback);


    /**
     * Takes one RelationParam, not a list, despite the parameter name.
     */
    void deleteRelationsByParams(RelationParam paramList, DataCallback<Boolean> dataCallback);

    void deleteRelation(Relation relationList, DataCallback<Boolean> dataCallback);

    /**
     * Registers a listener for relation events from the underlying RelationService; removal needs
     * the same instance.
     */
    void addEventListener(RelationService.EventListener eventListener);

    void removeEventListener(RelationService.EventListener eventListener);
}

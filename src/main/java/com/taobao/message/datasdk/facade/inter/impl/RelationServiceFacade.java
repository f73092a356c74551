/*
 * Implements the relation facade for one identity and identity type by forwarding each call to the
 * RelationService that ProfileMgr returns for that pair. Most calls wrap the caller's callback
 * first in a MonitorCallback, tagged with the monitor point and method name, and then in a
 * MessageWrapperThreadPoolCallback; deleteRelation uses only the MonitorCallback. Single-item
 * arguments are wrapped in one-element lists because the service takes lists. Some results are
 * adapted: cursor pages are unwrapped from RelationResult, and update results become true. Only
 * the cursor and parameter queries first check that the service is initialised for the identity.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationCursor;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationUpdateData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelationServiceFacade implements IRelationServiceFacade {
    /**
     * Passed with mIdentityType to ProfileMgr.getInstance, and used alone as the key of the
     * initialisation check.
     */
    private String mIdentity;
    private String mIdentityType;
    /**
     * Monitor point passed, together with each method's name, to every MonitorCallback.
     */
    private static final String MONITOR_POINT = "RelationAPI";

    public RelationServiceFacade(String identity, String identityType) {
        mIdentity = identity;
        mIdentityType = identityType;
    }

    @Override
    public void listAllRelations(List<String> relationList, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback) {
        // Copies the list so the service gets its own ArrayList rather than the caller's; a null
        // list passes through as null. No initialisation check is made here.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().listAllRelations(relationList == null ? null : new ArrayList<>(relationList), fetchStrategy,
                new MessageWrapperThreadPoolCallback<>(
                        new MonitorCallback<>(mIdentityType, MONITOR_POINT, "listAllRelations", dataCallback)));
    }

    @Override
    public void listRelationsByCursor(Relation cursor, List<String> labels, int count, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback) {
        // Fails fast with error code -1 when the service for this identity is not initialised, so
        // ProfileMgr is never reached.
        if (!ServiceInitState.getInstance().getState(mIdentity)) {
            if (dataCallback != null) {
                dataCallback.onError("-1", "service is unInit", null);
            }
            return;
        }
        // The service takes a single RelationCursor, so the caller's Relation becomes its
        // position, labels become the bizType list, and count becomes the page size.
        RelationCursor cursor1=new RelationCursor();
        cursor1.setBizTypeList(labels);
        cursor1.setCursor(cursor);
        cursor1.setCount(count);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().listRelationsByCursor(cursor1,fetchStrategy,new MessageWrapperThreadPoolCallback<>(
                new MonitorCallback<>(mIdentityType, MONITOR_POINT, "listRelationsByCursor", new DataCallback<RelationResult>() {
                    @Override
                    public void onData(RelationResult relationResult) {
                        // Unwraps the relation list from RelationResult; a null result is dropped
                        // silently, while onComplete is still forwarded.
                        if(dataCallback!=null&&relationResult!=null){
                            dataCallback.onData(relationResult.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (dataCallback != null) {
                            dataCallback.onComplete();

                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg, Object info) {
                        if (dataCallback != null) {
                            dataCallback.onError(errorCode, msg, info);
                        }
                    }
                })));
    }

    @Override
    public void listRelationsByRelationParams(List<RelationParam> params, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback) {
        if (!ServiceInitState.getInstance().getState(mIdentity)) {
            if (dataCallback != null) {
                dataCallback.onError("-1", "service is unInit", null);
            }
            return;
        }
        // A null or empty parameter list completes at once, without querying, by delivering an
        // empty list followed by onComplete.
        if (params == null || params.size() == 0) {
            if (dataCallback != null) {
                dataCallback.onData(new ArrayList<Relation>());
                dataCallback.onComplete();
            }
            return;
        }
        // Start time for the elapsed-time log written when the query completes.
        final long startTime = System.currentTimeMillis();
        // Copies the parameters into a fresh ArrayList before handing them to the service.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().listRelationsByRelationParams(params == null ? null : new ArrayList<>(params), fetchStrategy, new MessageWrapperThreadPoolCallback<>(
                new MonitorCallback<>(mIdentityType, MONITOR_POINT, "listRelationsByRelationParams", new DataCallback<List<Relation>>() {
                    @Override
                    public void onData(List<Relation> relations) {
                        if (dataCallback != null) {
                            dataCallback.onData(relations);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Logs elapsed milliseconds at error level; for example, a start at 1000
                        // and completion at 1250 logs 250.
                        MessageLog.e("relation", "listRelationsByRelationParams use time is " + (System.currentTimeMillis() - startTime));
                        if (dataCallback != null) {
                            dataCallback.onComplete();
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (dataCallback != null) {
                            dataCallback.onError(s, s1, o);
                        }
                    }
                })));

    }

    @Override
    public void addRelations(Relation relations, DataCallback<Boolean> dataCallback) {
        // Wraps the single relation in a one-element list for the batch add API; a null relation
        // becomes a list holding null.
        ArrayList<Relation> list = new ArrayList<>();
        list.add(relations);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().addRelations(list,
                new MessageWrapperThreadPoolCallback<>(
                        new MonitorCallback<>(mIdentityType, MONITOR_POINT, "addRelations", dataCallback)));
    }

    @Override
    public void updateRelation(RelationParam param, Map<String, Object> data, DataCallback<Boolean> dataCallback) {
        // Bundles the lookup param and the field map into one RelationUpdateData, the unit the
        // batch update API takes.
        RelationUpdateData relationUpdateData = new RelationUpdateData();
        relationUpdateData.setData(data);
        relationUpdateData.setParam(param);
        ArrayList<RelationUpdateData> list = new ArrayList<>();
        list.add(relationUpdateData);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().updateRelation(list,
                new MessageWrapperThreadPoolCallback<>(
                        new MonitorCallback<>(mIdentityType, MONITOR_POINT, "updateRelation", new DataCallback<List<RelationUpdateData>>() {
                            @Override
                            public void onData(List<RelationUpdateData> relationUpdateData) {
                                if (dataCallback != null) {
                                    // Any delivered update list, even an empty one, is reported as
                                    // true; failures arrive only through onError.
                                    dataCallback.onData(true);
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (dataCallback != null) {
                                    dataCallback.onComplete();
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                                if (dataCallback != null) {
                                    dataCallback.onError(s, s1, o);
                                }
                            }
                        })));
    }

    @Override
    public void deleteRelationsByParams(RelationParam param, DataCallback<Boolean> dataCallback) {
        // One-element list for the batch delete-by-params API.
        ArrayList<RelationParam> list = new ArrayList<>();
        list.add(param);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().deleteRelationsByParams(list,
                new MessageWrapperThreadPoolCallback<>(
                        new MonitorCallback<>(mIdentityType, MONITOR_POINT, "deleteRelationsByParams", dataCallback)));
    }

    @Override
    public void deleteRelation(Relation relation, DataCallback<Boolean> dataCallback) {
        ArrayList<Relation> list = new ArrayList<>();
        list.add(relation);

        // Unlike the other calls, the result is not wrapped in MessageWrapperThreadPoolCallback,
        // so the callback runs on whatever thread the service calls back on.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().deleteRelations(list,
                (new MonitorCallback<>(mIdentityType, MONITOR_POINT, "deleteRelation", dataCallback)));
    }

    @Override
    public void addEventListener(RelationService.EventListener eventListener) {
        // Registered directly on the underlying service, so events reach the listener without any
        // wrapping.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().addEventListener(eventListener);
    }

    @Override
    public void removeEventListener(RelationService.EventListener eventListener) {
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().removeEventListener(eventListener);
    }
}

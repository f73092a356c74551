/*
 * Every relation query, add, update and delete for one identifier and type ends in noStore.
 * noStore reports error "-1" to the callback on the caller's thread, before the method returns,
 * and onSuccess is never called. Event listeners are held in a copy-on-write list and can be added
 * and removed independently.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationCursor;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationUpdateData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message SDK's relation service of one identity and message type (its native side is not in the tree):
 * listeners of relation changes. The relation store lives on the native side, so every query and change answers
 * with an error.
 */
public class RelationService {
    static final String ERROR_NO_NATIVE = "-1";
    private final String identifier;
    private final String type;
    /**
     * Copy-on-write lets threads change the list while another iterates it. A listener added twice
     * is stored twice, and one remove takes out only its first copy.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public RelationService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    public void listAllRelations(List<String> relationList, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback) {
        noStore(callback);
    }

    public void listRelationsByCursor(RelationCursor cursor, FetchStrategy fetchStrategy, DataCallback<RelationResult> callback) {
        noStore(callback);
    }

    public void listRelationsByRelationParams(List<RelationParam> params, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback) {
        noStore(callback);
    }

    public void addRelations(List<Relation> relations, DataCallback<Boolean> callback) {
        noStore(callback);
    }

    public void updateRelation(List<RelationUpdateData> data, DataCallback<List<RelationUpdateData>> callback) {
        noStore(callback);
    }

    public void deleteRelationsByParams(List<RelationParam> params, DataCallback<Boolean> callback) {
        noStore(callback);
    }

    public void deleteRelations(List<Relation> relations, DataCallback<Boolean> callback) {
        noStore(callback);
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * A null callback is accepted, and the call then does nothing. Otherwise the message names the
     * identity, e.g. "relation store of u1/3 is not available" for identifier u1 and type 3, and
     * the third argument is null.
     */
    private void noStore(DataCallback<?> callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_NATIVE, "relation store of " + identifier + "/" + type + " is not available", null);
        }
    }

    /**
     * Declares no methods, so implementers have nothing to implement.
     */
    public interface EventListener {
    }
}

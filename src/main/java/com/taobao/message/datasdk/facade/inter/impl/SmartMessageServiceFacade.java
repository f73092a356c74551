/*
 * Manages smart messages stored locally for one identifier. Schedule messages (type "2") and DAI
 * messages (type "3") are kept as SmartMessageInfoPO rows that hold the original message as JSON.
 * listCandidateDAIMessage reads DAI rows whose time window contains a given time. effectMessage
 * checks one row against synced time, adds the decoded message to the MessageService of the row's
 * data source, and on success deletes the row through removeMessage. Database work runs in
 * background tasks through Coordinator. mEffectCodeSet stops the same MsgCode from being added
 * twice, and registered listeners are notified when smart messages arrive by push.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.alibaba.fastjson.JSON;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.SmartMessageInfoPODao;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmartMessageServiceFacade implements ISmartMessageServiceFacade {
    public static final String SMART_TYPE_SCHEDULE = "2";
    public static final String SMART_TYPE_DAI = "3";
    private static final String TAG = "SmartMessageServiceFacade";
    private String mIdentifier;
    /**
     * Created lazily by addEventListener and guarded by this instance's lock; readers copy it
     * before notifying.
     */
    private List<EventListener> mListeners;
    /**
     * MsgCodes whose add is in flight or finished; an entry is removed only when the add fails,
     * which lets a later call retry.
     */
    private Set<MsgCode> mEffectCodeSet;

    public SmartMessageServiceFacade(String identifier) {
        this.mIdentifier = identifier;
        mEffectCodeSet = Collections.synchronizedSet(new HashSet<MsgCode>());
    }

    @Override
    public void listCandidateDAIMessage(final long pullTime, final int pageSize, final DataCallback<List<Message>> callback) {
        // Runs the query on a background task, so the callback is invoked from that thread rather
        // than the caller's.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {

                SmartMessageInfoPODao smartMessageInfoPODao = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getSmartMessageInfoPODao();
                // Selects DAI rows with StartTime <= pullTime <= EndTime, at most pageSize of
                // them; for example, pullTime 500 matches a row spanning 400 to 600 but not one
                // spanning 600 to 900.
                List<SmartMessageInfoPO> list = smartMessageInfoPODao.queryBuilder().where(SmartMessageInfoPODao.Properties.SmartType.eq(SMART_TYPE_DAI), SmartMessageInfoPODao.Properties.StartTime.le(pullTime), SmartMessageInfoPODao.Properties.EndTime.ge(pullTime)).limit(pageSize).build().list();
                // With no rows, onData is skipped and only onComplete is called.
                if (list == null || list.isEmpty()) {
                } else {
                    List<Message> messageList = new ArrayList<>();
                    for (SmartMessageInfoPO smartMessageInfoPO : list) {
                        Message message = convert(smartMessageInfoPO);
                        // Rows whose JSON is missing or fails to parse are dropped, so the list
                        // can be shorter than the rows read.
                        if (message != null) {
                            messageList.add(message);
                        }
                    }
                    if (Env.isDebug()) {
                        MessageLog.e(TAG, "listCandidateDAIMessage|" + messageList.size());
                    }
                    // The callback is used without a null check here, so callers must pass one.
                    callback.onData(messageList);
                }
                callback.onComplete();
            }
        });
    }


    @Override
    public void effectMessage(final String ccode, final MsgCode msgCode, final DataCallback<Boolean> callback) {
        // The static demote switch rejects the call before any database work or logging of the
        // effect.
        if (sDemote) {
            if (callback != null) {
                if (msgCode != null && msgCode.getMessageId() != null) {
                    MessageLog.e(TAG, "effectMessage|demote|" + msgCode.getMessageId());
                }
                callback.onError("demote", "demote", null);
            }
            return;
        }
        if (msgCode != null && msgCode.getMessageId() != null) {
            MessageLog.e(TAG, "effectMessage|" + msgCode.getMessageId());
        }
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                SmartMessageInfoPODao smartMessageInfoPODao = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getSmartMessageInfoPODao();
                // Looks up the row by ccode and message id; msgCode must be non-null, because
                // getMessageId is called on it.
                SmartMessageInfoPO po = smartMessageInfoPODao.queryBuilder().where(SmartMessageInfoPODao.Properties.Ccode.eq(ccode), SmartMessageInfoPODao.Properties.MsgId.eq(msgCode.getMessageId())).limit(1).build().unique();
                if (po == null) {
                    String error = "not findMessage|" + msgCode.getMessageId();
                    MessageLog.e(TAG, error);
                    if (callback != null) {
                        callback.onError("NOT_FIND_MESSAGE", error, null);
                    }
                    return;
                }
                final Message message = convert(po);
                // Waits for time sync with up to 3 sleeps of 2000 ms, about 6 seconds at most, on
                // the background thread; an interrupt only prints the stack and the loop goes on.
                int retry = 3;
                while (!TimeStamp.isSyncTimeFinished() && retry > 0) {
                    retry--;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If time is still unsynced after the retries, the call fails rather than compare
                // windows against an unsynced clock.
                if (!TimeStamp.isSyncTimeFinished()) {

                    MessageLog.e(TAG, "time sync timeout.");
                    if (callback != null) {
                        callback.onError("timeError", "time sync timeout.", null);
                    }
                    return;

                }
                long currentTime = TimeStamp.getCurrentTimeStamp();
                // Schedule rows are due once the current time reaches StartTime; DAI rows are due
                // only within [StartTime, EndTime]. For example, with StartTime 100 and EndTime
                // 200, time 250 passes for a schedule row but fails for a DAI row.
                if (SMART_TYPE_SCHEDULE.equals(po.getSmartType())) {
                    if (currentTime >= po.getStartTime()) {
                    } else {
                        MessageLog.e(TAG, "time check error|2|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                } else if (SMART_TYPE_DAI.equals(po.getSmartType())) {
                    if (currentTime >= po.getStartTime() && currentTime <= po.getEndTime()) {
                    } else {
                        MessageLog.e(TAG, "time check error|3|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                } else {
                    // Any other smart type is rejected.
                    MessageLog.e(TAG, "not support type");
                    if (callback != null) {
                        callback.onError("notSupport", "not support type", null);
                    }
                    return;
                }

                // Checked only after the time window has passed; a true result ends the call with
                // an error.
                if (isDemote(po.getSmartType(),currentTime)) {
                    MessageLog.e(TAG, "demote|" + po.getSmartType());
                    if (callback != null) {
                        callback.onError("notSupport", "demote", null);
                    }
                    return;
                }

                // Needs both a decoded message and a data source type; otherwise it reports a data
                // exception.
                if (message != null && po.getDataSourceType() != null) {
                    MessageLog.e(TAG, "effect|" + message.getCode().toString());
                    // Schedule messages keep their planned StartTime as send time, while DAI
                    // messages take the time at which they are applied.
                    if (SMART_TYPE_SCHEDULE.equals(po.getSmartType())) {
                        message.setSendTime(po.getStartTime());
                    }else{
                        message.setSendTime(currentTime);
                    }
                    // Removes the smartMessageType ext entry and empties the view map before the
                    // message is added.
                    if (message.getExt() != null) {
                        message.getExt().remove("smartMessageType");
                    }
                    if (message.getViewMap() != null) {
                        message.getViewMap().clear();
                    }
                    // The message service is chosen by the row's data source type.
                    MessageService messageService = MessageMgr.getInstance(mIdentifier, po.getDataSourceType()).getMessageService();
                    if (messageService == null) {
                        MessageLog.e(TAG, "messageService null|" + po.getDataSourceType());
                        if (callback != null) {
                            callback.onError("data exception", "messageService null|" + po.getDataSourceType(), null);
                        }
                        return;
                    }

                    // Check-and-add under the instance lock, so two concurrent calls for the same
                    // MsgCode cannot both add the message; the later one returns without calling
                    // its callback.
                    synchronized (SmartMessageServiceFacade.this) {
                        if (mEffectCodeSet.contains(msgCode)) {
                            return;
                        }
                        mEffectCodeSet.add(msgCode);
                        messageService.addSmartMessage(Collections.singletonList(message), null, new DataCallback<List<Message>>() {
                            @Override
                            public void onData(List<Message> messages) {
                            }

                            @Override
                            public void onComplete() {
                                MessageLog.e(TAG, "effectMessage|success|" + ccode + "|" + msgCode.getMessageId()+"|"+msgCode.getClientId());
                                // On success the stored row is deleted so it cannot be applied
                                // again; that deletion is not awaited.
                                removeMessage(ccode, msgCode, null);
                                if (callback != null) {
                                    callback.onData(true);
                                    callback.onComplete();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String msg, Object info) {
                                // A failure drops the code from the set so a later call can try
                                // again.
                                mEffectCodeSet.remove(msgCode);
                                MessageLog.e(TAG, "effectMessage|error|" + ccode + "|" + msgCode.getMessageId()+"|"+msgCode.getClientId()+"|"+errorCode+"|"+msg);
                                if (callback != null) {
                                    callback.onError(errorCode, msg, info);
                                }
                            }
                        });
                    }
                } else {
                    String error = "effectMessage|error|" + ccode + "|" + msgCode.getMessageId()+"|"+msgCode.getClientId()+"|"+po.getDataSourceType();
                    MessageLog.e(TAG, error);
                    if (callback != null) {
                        callback.onError("data exception", error, null);
                    }
                }

            }
        });
    }

    /**
     * Subclass hook; this class always returns false, so nothing is demoted here.
     */
    protected boolean isDemote(String type,long currentTime) {
        return false;
    }

    @Override
    public void removeMessage(final String ccode, final MsgCode msgCode, final DataCallback<Boolean> callback) {
        // Deleting a row that does not exist is not an error: the callback still receives true.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.e(TAG, "removeMessage|" + ccode + "|" + msgCode.getMessageId());
                SmartMessageInfoPODao smartMessageInfoPODao = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getSmartMessageInfoPODao();
                SmartMessageInfoPO po = smartMessageInfoPODao.queryBuilder().where(SmartMessageInfoPODao.Properties.Ccode.eq(ccode), SmartMessageInfoPODao.Properties.MsgId.eq(msgCode.getMessageId())).limit(1).build().unique();
                if (po != null) {
                    smartMessageInfoPODao.delete(po);
                }
                MessageLog.e(TAG, "removeMessage success|" + ccode + "|" + msgCode.getMessageId());
                if (callback != null) {
                    callback.onData(true);
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    public void clearInvalidMessage() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void onPushArriveMessage(List<Message> messageList) {
        // A null list is ignored; an empty one still notifies listeners.
        if (messageList == null) {
            return;
        }
        MessageLog.e(TAG, "onPushArriveMessage|" + messageList.size());
        List<EventListener> listeners = null;
        // Copies the listeners under the lock and notifies them outside it, so a listener may add
        // or remove listeners during onEvent.
        synchronized (SmartMessageServiceFacade.this) {
            if (mListeners != null) {
                listeners = new ArrayList<>(mListeners);
            }
        }
        if (listeners != null) {
            for (final EventListener eventListener : listeners) {
                // A separate event is obtained for each listener; it carries "smartMessageArrive"
                // and "push" but not the message list.
                eventListener.onEvent(Event.obtain("smartMessageArrive", "push", null));
            }
        }
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        synchronized (SmartMessageServiceFacade.this) {
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            // Duplicates are not checked, so a listener added twice receives each event twice.
            mListeners.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        synchronized (SmartMessageServiceFacade.this) {
            if (mListeners == null) {
                return;
            }
            // List.remove drops one occurrence of the listener.
            mListeners.remove(eventListener);
        }
    }


    /**
     * Decodes the stored original-message JSON with fastjson; returns null, with a log entry, when
     * the JSON is absent or fails to parse.
     */
    private Message convert(SmartMessageInfoPO po) {
        if (po.getOrginMessage() != null) {
            try {
                return JSON.parseObject(po.getOrginMessage(), Message.class);
            } catch (Exception e) {
                MessageLog.e(TAG, "convertMessageFail|" + po.getOrginMessage());
            }
        }
        MessageLog.e(TAG, "orginMessage null|" + po.getCcode() + "|" + po.getMsgId()+"|"+po.getClientId());
        return null;
    }

    /**
     * Global demote switch read by effectMessage; volatile so a change made on one thread is seen
     * on the others.
     */
    public static volatile boolean sDemote=false;
}

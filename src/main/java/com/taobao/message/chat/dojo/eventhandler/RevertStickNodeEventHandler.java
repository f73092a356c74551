/*
 * Flips a node's stick state. It reads "nodeId" and the current "currentStick" value from the
 * action's data map, then submits tree task 10004 with StickData that holds the opposite state.
 * The task runs under the identifier set through identifier(). A failure is reported with a toast
 * on the main thread.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.Task;

import java.util.Map;

/**
 * 切换节点的置顶状态
 */
public class RevertStickNodeEventHandler implements EventHandler, UserIdentifier{
    private static final String FAIL_MSG = "操作失败，请重试";

    /**
     * Set by identifier() and passed to TreeOpFacade on each event, so it should be set before
     * handle runs.
     */
    private String mIdentifier;
    @SuppressLint("CheckResult")
    @Override
    public void handle(Action action, ActionDispatcher dispatcher, CommandHandler handler, ServiceProvider provider) {
        // The action data must be a Map holding "nodeId" and "currentStick", and this cast fails
        // otherwise.
        Map map = (Map)action.getData();
        //nodeId
        String targetId = (String)map.get("nodeId");
        //当前状态
        boolean isStick = ValueUtil.getInteger(map, "currentStick") > 0;
        // Any currentStick above 0 counts as stuck, so the task asks for the opposite; e.g.
        // currentStick 1 sends false, and 0 sends true.
        TreeOpFacade.identifier(mIdentifier)
                .customTask(new Task(10004, new StickData("1", targetId, !isStick)))
                .observeOn(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())))
                .subscribe(o -> {

                }, throwable -> {
                    // The error callback runs on the main looper, as set by observeOn above, so
                    // the toast is shown from the UI thread.
                    Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void identifier(String identifier) {
        mIdentifier = identifier;
    }
}

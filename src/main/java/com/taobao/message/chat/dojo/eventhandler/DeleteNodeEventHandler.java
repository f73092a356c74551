/*
 * Handles a node event by reading "nodeId" from the action's data map and submitting custom tree
 * task 10002 for it. The task runs under the identifier that was last set through identifier(). A
 * failure shows a short toast on the main thread, and success does nothing.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;

import java.util.Map;

public class DeleteNodeEventHandler implements EventHandler, UserIdentifier {
    private static final String FAIL_MSG = "操作失败，请重试";

    /**
     * Holds the value from identifier(); handle passes it to TreeOpFacade as it is, so it should
     * be set before any event arrives.
     */
    private String mIdentifier;
    @SuppressLint("CheckResult")
    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // The action data must be a Map, or this cast throws.
        Map values = (Map)action.getData();
        String targetId = (String)values.get("nodeId");
        // An action without a nodeId is dropped without any message.
        if (targetId != null){
            // observeOn with the main looper makes the error callback, and its toast, run on the
            // UI thread.
            TreeOpFacade.identifier(mIdentifier)
                    .customTask(new Task(10002, new BaseTreeData("1", targetId)))
                    .observeOn(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())))
                    .subscribe(o -> {

                    }, throwable -> {
                        Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show();
                    });
        }
    }

    @Override
    public void identifier(String identifier) {
        mIdentifier = identifier;
    }
}

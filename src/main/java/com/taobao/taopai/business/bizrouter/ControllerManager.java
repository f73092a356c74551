/*
 * Process-wide controller for a workflow flow. On the first getInstance it builds its helpers,
 * prepares DeviceUtil, registers every workflow JSON asset whose name starts with
 * WORKFLOW_DSL_PREFIX, and reads TaopaiParams from the launching intent's data URI. Each later
 * call only retargets currentActivity and the stack, so routing and popping act on the activity
 * attached most recently. A new intent closes that activity with RESULT_OK. Workflows are started
 * through Router, and exceptions there are printed and swallowed.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.interceptor.RouteInterceptor;
import com.taobao.taopai.business.bizrouter.linkList.RouteRegistry;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.support.ActivityResultHandler;
import app.support.AssetReader2;
import app.support.FinishResultHandler;
import app.support.Logger5;
import app.support.Router;
import app.support.WorkflowGraph;
import app.support.WorkflowRouter;

public class ControllerManager {
    public static final String TAG = "TPControllerManager";
    /**
     * Only asset files whose names start with this prefix are loaded as workflow definitions, so
     * "taopai_workflow_a.json" is loaded and "a.json" is not.
     */
    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";
    public static final String WORKFLOW_DSL_DIR_NAME = "";
    private JsonHelper jsonHelper;
    private RouteInterceptor interceptors;
    private Activity currentActivity;
    private static ConcurrentHashMap<String, ControllerManager> instances = new ConcurrentHashMap<>();
    private static ControllerManager instance;
    /**
     * Cleared once the first instance is built; volatile so that other threads see the change.
     */
    private static volatile boolean firstRun = true;
    private WorkflowRouter workflowParser;
    private RouteRegistry workflowBuilder;

    private ControllerStack stack;
    private TaopaiParams params;

    private WorkflowGraph.Node2<?> cursor = null;

    private ControllerManager(Activity activity) {
        this.initialize(activity);
    }

    public static ControllerManager getInstance(@NonNull Activity activity) {
        // The outer check skips locking once an instance exists; the inner check, inside the lock,
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (ControllerManager.class) {
                if (instance == null) {
                    instance = new ControllerManager(activity);
                    Intent intent = activity.getIntent();
                    instance.parseIntent(intent);

                    firstRun = false;
                }
            }
        }
        // Runs on every call, so both the instance and its stack point at the activity passed in
        // most recently.
        instance.currentActivity = activity;
        instance.stack.activity = activity;
        return instance;
    }

    public void parseIntent(Intent intent) {
        if (null != intent) {
            // Params are replaced only when a data URI is present; an intent without one keeps the
            // earlier value.
            if (null != intent.getData()) {
                this.params = TaopaiParams.from(intent.getData());
            }
        }
    }

    public void dispatchNewIntent(@Nullable Intent intent) {
        if (null != this.stack && null != this.currentActivity) {
            // The intent is ignored when there is no stack or no current activity.
            this.stack.popAll(this.currentActivity, intent);
        }
    }

    private void initialize(Activity activity) {

        interceptors = new RouteInterceptor();
        stack = new ControllerStack();
        workflowParser = new WorkflowRouter();
        workflowBuilder = new RouteRegistry();
        DeviceUtil.prepare();
        // Files that fail to read, or read as empty, are skipped, so one bad asset does not stop
        // the rest from registering.
        ArrayList<String> files = findWorkflowFiles(activity);
        for (String json: files) {
            String fileName    = WORKFLOW_DSL_DIR_NAME + json;
            String jsonContent = null;
            try {
                jsonContent = AssetReader2.readText(
                    activity.getAssets(),
                    fileName
                );
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            if(TextUtils.isEmpty(jsonContent)){
                continue;
            }
            workflowBuilder.register(workflowParser,jsonContent);
        }
        jsonHelper = new JsonHelper();
        jsonHelper.createJson();
    }

    // asset目录文件搜索
    private ArrayList<String> findWorkflowFiles(Context context) {
        ArrayList<String> result = new ArrayList<>(8);
        String[]          files  = null;
        try {
            // An IOException from listing is printed and treated like a null listing, which yields
            // an empty result.
            files = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(files == null){
            return result;
        }
        for (String file: files) {
            if(!TextUtils.isEmpty(file)
                && file.startsWith(WORKFLOW_DSL_PREFIX ) ) {
                result.add(file);
            }
        }

        return result;
    }

    public class ControllerStack
    {
        private Activity                           activity = null;
        private ConcurrentLinkedQueue<ActivityResultHandler> popped   = new ConcurrentLinkedQueue<>();
        private StackListener listener = new StackListener() {
        };

        /**
         * Queues a FinishResultHandler in popped, then hands data back as RESULT_OK and finishes
         * fromActivity; canPop returns true for every activity.
         */
        public void popAll(Activity fromActivity, Intent data) {

            if (!canPop(fromActivity)) {
                return;
            }
            Logger5.error(TAG, "pop all, current activity: " + fromActivity.getClass().getName());
            FinishResultHandler resultHandler = new FinishResultHandler();
            popped.add(resultHandler);

            fromActivity.setResult(Activity.RESULT_OK, data);
            fromActivity.finish();

        }

        private boolean canPop(Activity toActivity) {
            return true;
        }
    }

    public interface StackListener
    {
    }


    /**
     * Routes with the fixed message resource 2001, where startWorkflowForResult passes the
     * caller's requestCode instead; a failure is only printed, so the caller sees nothing.
     */
    public void startWorkflow(String codeUIRouter, Bundle params) {

        try {
            Router.getRouter(currentActivity)
                .withMessageRes(2001)
                .
                withArguments(params)
               .setMessage(codeUIRouter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startWorkflowForResult(String codeUIRouter, Bundle params, int requestCode) {

        try {
            Router.getRouter(currentActivity)
                .withMessageRes(requestCode)
                .withArguments(params)
                .setMessage(codeUIRouter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

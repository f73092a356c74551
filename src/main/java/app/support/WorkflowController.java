/*
 * Navigates between pages through a workflow graph parsed once from a DSL, choosing the next
 * screen from the current page plus an edge tag rather than a fixed url. handleIntent must supply
 * a scene before tag-based calls follow the graph; without one, the WithTag methods open the given
 * url directly. attach sets the activity each step starts from. A step finds the node matching
 * that activity, follows the tagged edge, lets the RouteInterceptor veto it, and then opens a
 * page, unwinds several pages, or ends the flow. Results arriving through getCallback move the
 * cursor back and feed a queue of result handlers added by unwinding and popping.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.taopai.business.bizrouter.ActivityResultListener;
import com.taobao.taopai.business.bizrouter.BizRouter;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.bizrouter.interceptor.RouteInterceptor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.DeviceUtil;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorkflowController implements BizRouter {
    public static final String TAG = "TPControllerGraph";

    /**
     * Loading happens here, at construction. If no DSL text is found, repo stays null and every
     * tag-based call falls back to a direct open.
     */
    public WorkflowController(Activity homeActivity) {
        loadWorkflow(homeActivity);
    }

    @Override
    public boolean isIdle() {
        // ready is true until a DSL has been parsed, and true again after release().
        return ready;
    }

    @Override
    public void release() {
        // Clears only per-flow state. The parsed repo is kept, so a later handleIntent can start a
        // new flow without parsing again.
        if (transactionQueue != null) {
            transactionQueue.clear();
        }
        if (params != null) {
            params = null;
        }
        if (currentActivity != null) {
            currentActivity = null;
        }
        if (cursor != null) {
            cursor = null;
        }
        intercepted = false;
        ready = true;
    }

    private void loadWorkflow(Activity home) {
        interceptor = new RouteInterceptor();
        parser = new WorkflowRouter();
        // A DSL from DeviceUtil takes precedence. Only when it is empty is the bundled
        // dsl/workflow_graph_default.json asset read.
        String dsl = DeviceUtil.getWorkflowDsl();
        if (TextUtils.isEmpty(dsl)) {
            try {
                dsl = AssetReader2.readText(home.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + WORKFLOW_DSL);
            } catch (IOException e) {
                // A read failure is printed and then treated like an empty DSL.
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(dsl)) {
            return;
        }
        repo = parser.parseWorkflows(dsl);
        // Only a parsed DSL marks the controller busy.
        ready = false;
    }

    private static volatile boolean staticReady;

    @Override
    public void handleIntent(Intent intent) {
        // An intent without data leaves any earlier params in place.
        if (intent == null || intent.getData() == null) {
            return;
        } else {
            params = TaopaiParams.from(intent.getData());
        }
    }

    @Override
    public void attach(Activity me) {
        currentActivity = me;
    }

    @Override
    public boolean isAlive() {
        // Alive means a parsed repo, params with a non-empty scene, and a workflow registered for
        // that scene.
        if (repo == null || params == null
                || TextUtils.isEmpty(params.scene)) {
            return false;
        }
        if (repo.getWorkflow(params.scene) == null) {
            return false;
        }
        return true;
    }


    /**
     * <p>Resolves the url of the route's entry page.</p>
     * <p>This method always releases the current workflow state, so you should
     * call isAlive() before using this method</p>
     *
     * @param invoker the activity who is requesting a start next activity
     * @param route   the route name to query
     * @return the entry url where the route starts, or empty string when the route or its entry is not found
     */
    @Override
    public String resolvePath(@NonNull Activity invoker, String route) {
        String ret = "";
        WorkflowGraph.Node2<WorkflowNode> entry = null;
        WorkflowRoute workRoute = repo.getWorkflow(route);
        if (workRoute != null) {
            // The entry is the second node in build order, not the first.
            entry = workRoute.secondNode();
            if (entry != null) {
                ret = entry.payload.url;
            }
        }
        release();
        return ret;
    }

    @Override
    public void open(String url, Bundle options) {
        try {
            // The same 2001 value is what canOpen passes to runNext and what PopResultTransaction
            // compares with the request code.
            Router
                    .getRouter(currentActivity)
                    .withMessageRes(2001)
                    .withArguments(options)
                    .setMessage(url);
        } catch (Exception e) {
            // Router failures are printed and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    public void openWithTag(String url, Bundle options, String tag) {
        // On the alive path the url is not used; the next page comes from the edge labelled with
        // tag.
        if (isAlive()) {
            canOpenWithTag(options, tag);
        } else {
            open(url, options);
        }
    }

    @Override
    public void openForResults(String url, Bundle options, int[] resultFlags) {
        try {
            Navigator2 currentRouter = Router
                    .getRouter(currentActivity)
                    .withMessageRes(2001)
                    .withArguments(options);
            // Each flag goes to withTitleRes in array order before setMessage.
            for (int flag : resultFlags) {
                currentRouter.withTitleRes(flag);
            }
            currentRouter.setMessage(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startFragment(Fragment fragment, String url, Bundle options, int requestCode) {
        try {
            Router
                    .getRouter(currentActivity)
                    .withFragment(fragment)
                    .withMessageRes(requestCode)
                    .withArguments(options)
                    .setMessage(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startFragmentWithTag(Fragment fragment, String url, Bundle options, int requestCode, String tag) {
        if (isAlive()) {
            // The fragment is passed through to startPage when the graph opens the next page.
            runNext(options, tag, requestCode, fragment);
        } else {
            startFragment(fragment, url, options, requestCode);
        }
    }

    @Override
    public void openForResult(String url, Bundle options, int requestCode) {
        try {
            Router
                    .getRouter(currentActivity)
                    .withMessageRes(requestCode)
                    .withArguments(options)
                    .setMessage(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openForResultWithTag(String url, Bundle options, int requestCode, String tag) {
        if (isAlive()) {
            runNext(options, tag, requestCode);
        } else {
            openForResult(url, options, requestCode);
        }

    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Finishes the attached activity with the new intent as its OK result. attach() must have
        // run first, because popAll dereferences the activity.
        popAll(currentActivity, newIntent);
    }

    @Override
    public boolean isIntercepted() {
        return intercepted;
    }

    @Override
    public boolean canOpen(Bundle options) {
        // an empty tag follows the first outgoing edge of the current page
        return runNext(options, "", 2001);
    }

    private WorkflowRouter parser;
    /**
     * true means idle; see isIdle.
     */
    private volatile boolean ready = true;
    /**
     * Set when the interceptor vetoes a step; only release() clears it.
     */
    private volatile boolean intercepted;
    private WorkflowSet repo;
    /**
     * Node of the page currently shown. findValidEntry recomputes it on each step, and
     * handleResult moves it back.
     */
    private WorkflowGraph.Node2<WorkflowNode> cursor = null;
    private RouteInterceptor interceptor;
    private TaopaiParams params;
    private Activity currentActivity;
    /**
     * The head handler receives each result until it reports finished.
     */
    private ConcurrentLinkedQueue<ActivityResultHandler> transactionQueue
            = new ConcurrentLinkedQueue<>();

    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";
    public static final String WORKFLOW_DSL = "workflow_graph_default.json";

    @Override
    public boolean canOpenWithTag(Bundle options, String tag) {
        // only an edge labelled with the tag is followed
        return runNext(options, tag, 2001);
    }

    public boolean runNext(Bundle options, String tag, int requestCode) {
        return runNext(options, tag, requestCode, null);
    }

    public boolean runNext(Bundle options, String tag, int requestCode, Fragment fragment) {
        // Checks run in order: repo, params, the scene's workflow, then aligning cursor to
        // currentActivity, and only then the edge lookup.
        Log.e(TAG, "---------->new WorkFlow");
        if (repo == null) {
            Log.e(TAG, "run to next fail: workflowRepo");
            return false;
        }
        if (params == null) {
            Log.e(TAG, "run to next fail: params ");
            return false;
        }
        WorkflowRoute workFlow = repo.getWorkflow(params.scene);
        if (workFlow == null) {
            Log.e(TAG, "run to next fail: workflow");
            return false;
        }
        if (!findValidEntry(workFlow)) {
            return false;
        }

        try {
            String currentPage = cursor.payload.pageName, nextPage;
            WorkflowGraph.Node2<WorkflowNode> cursor2 = workFlow.resolveNext(cursor, tag);
            if (cursor2 != null) {
                String nextUrl = cursor2.payload.url;
                nextPage = cursor2.payload.pageName;
                // The interceptor sees both page names and the options. A veto is reported as
                // true, so the caller treats the step as handled.
                if (interceptor.intercept(currentActivity, options, currentPage, nextPage)) {
                    intercepted = true;
                    Log.e(TAG, "run to next fail: 8");
                    // 如果被用户拦截了，那永远不得发生跳转
                    return true;
                }
                if(TextUtils.isEmpty(nextUrl)){
                    Log.e(TAG, "run to next fail: 9");
                    return false;
                }
                // A node whose url is the literal "end" closes the whole flow instead of opening a
                // page.
                if ("end".equals(cursor2.payload.url)) {
                    finishFlow(options);
                } else {
                    // For an unWind edge, stepsBack counts how many pages to close. cursor is not
                    // advanced here; handleResult moves it as results come back.
                    if (workFlow.actionKindFor(currentPage, nextPage).equals("unWind")) {
                        int numBack = workFlow.stepsBack(cursor, cursor2);
                        unwindTo(options, currentActivity, numBack);
                    } else {
                        // startPage reads launchMode from the current cursor, which is the page
                        // being left, so cursor must move only after the call.
                        startPage(options, nextUrl, requestCode, fragment);
                        cursor = cursor2;
                        Log.e(TAG, "run to next: " + cursor.payload.pageName);
                    }
                }
                return true;
            } else {
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
        } catch (Exception e) {
            // Any runtime failure, such as a missing payload or page list, is logged and reported
            // as false.
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }
    }

    /**
     * Always restarts from the second node and walks build order until a node's url resolves to
     * currentActivity. It gives up after 99 moves or past the last node. The match is pushed to
     * history, which trims back to it if it was already there.
     */
    private boolean findValidEntry(WorkflowRoute tg) {
        if (tg != null) {
            cursor = tg.secondNode();
        }
        if (cursor == null) {
            Log.e(TAG, "run to next fail: 3");
            return false;
        }
        int guard = 100;
        while (!ActivityMatcher.matchesUrl(cursor.payload.url, currentActivity)) {
            --guard;
            if (guard == 0) {
                Log.e(TAG, "run to next fail: 4");
                return false;
            }
            cursor = tg.nodeAfter(cursor.name);
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 5");
                return false;
            }
        }
        tg.pushHistory(cursor);
        return true;
    }

    private void startPage(Bundle options, String nextUrl, int requestCode, Fragment fragment) {
        // With "newFlag", withMessageRes is skipped, so requestCode is not passed; every other
        // mode passes it.
        if (cursor.payload.launchMode.equals("newFlag")) {
            Router
                    .getRouter(currentActivity)
                    .withFragment(fragment)
                    .withArguments(options)
                    .setMessage(nextUrl);
        } else {
            Router
                    .getRouter(currentActivity)
                    .withFragment(fragment)
                    .withMessageRes(requestCode)
                    .withArguments(options)
                    .setMessage(nextUrl);
        }
    }

    /**
     * Handed out by getCallback. Each result first steps cursor back to a predecessor that matches
     * the receiving activity, then goes to the head of transactionQueue.
     */
    private ActivityResultListener activityResultListener = new ActivityResultListener() {

        @Override
        public void onResult(int requestCode, int resultCode, Intent data, Activity me) {
            handleResult(requestCode, resultCode, data, me);
        }

        private void handleResult(int requestCode, int resultCode, Intent data, Activity me) {
            if (cursor != null) {
                WorkflowRoute curWorkflow = repo.getWorkflow(params.scene);
                // Candidates are nodes with an edge into the old cursor, so cursor moves one step
                // back toward the activity that received the result.
                cursor = curWorkflow.findMatchingNode(cursor, me);
                if (cursor == null) {
                    Log.e(TAG, "can not find previous cursor");
                    return;
                }
                if (cursor.payload != null && cursor.payload.pageName != null) {
                    Log.e(TAG, "back to previous: " + cursor.payload.pageName);
                }
            }
            // With an empty queue, the entrance check below is skipped too.
            if (transactionQueue.isEmpty()) {
                Log.e(TAG, "transactionQueue empty");
                return;
            }
            ActivityResultHandler trans = transactionQueue.peek();
            if (trans == null) {
                return;
            }
            trans.onResult(requestCode, resultCode, data, me);
            // Only a finished handler is removed; an unfinished one stays at the head for the next
            // result.
            if (trans.isFinished()) {
                transactionQueue.poll();
            }
            // Reaching the entrance activity ends the flow: state is cleared and
            // BizRouterManager.reset() is called.
            if (me != null && isEntrance(me)) {
                Log.e(TAG, "is entrance activity, destroy");
                release();
                BizRouterManager.reset();
            }
        }
    };

    @Override
    public ActivityResultListener getCallback() {
        return activityResultListener;
    }

    private void finishFlow(Bundle options) {
        if (currentActivity != null) {
            // The current activity's own intent, with options merged in as extras, becomes the
            // result passed back up.
            Intent newIntent = currentActivity.getIntent();
            if (options != null) {
                newIntent.putExtras(options);
            }
            popAll(currentActivity, newIntent);
        }
    }

    public void unwindTo(Bundle options, Activity me, int times) {
        // times counts the current page. For example, times 3 finishes me now and queues
        // PopResultTransaction(2) to relay the OK result through two more activities. times 1 or
        // less only finishes me.
        if (times > 1) {
            PopResultTransaction handler = new PopResultTransaction(times - 1);
            transactionQueue.add(handler);
        }
        Intent newIntent = me.getIntent();
        if (options != null) {
            newIntent.putExtras(options);
        }
        me.setResult(Activity.RESULT_OK, newIntent);
        me.finish();
    }

    public void popAll(Activity me, Intent newIntent) {
        Log.e(TAG, "pop all, current activity: " + me.getClass().getName());
        me.setResult(Activity.RESULT_OK, newIntent);
        // Only a page other than the entrance queues a FinishResultHandler to deal with the
        // results that follow; the entrance just finishes.
        if (isEntrance(me)) {
            Log.e(TAG, "is entrance activity, destroy");
        } else {
            FinishResultHandler handler = new FinishResultHandler();
            transactionQueue.add(handler);
        }
        me.finish();
    }

    @Override
    public boolean isEntrance(Activity me) {
        if (me == null) {
            return false;
        }
        // Without a loaded workflow for the current scene, nothing counts as the entrance.
        if (repo == null || params == null || TextUtils.isEmpty(params.scene)) {
            return false;
        }
        WorkflowRoute tg = repo.getWorkflow(params.scene);
        if (tg == null) {
            return false;
        }

        // The entrance is the activity that the second node's page resolves to. This needs a
        // second node present.
        return ActivityMatcher.matchesUrl(WorkflowRouter.lookupPage(((WorkflowNode) tg.secondNode().payload).pageName),
                me);
    }

    @Override
    public boolean canClose() {
        return true;
    }
}

/*
 * Holds parsed workflows keyed by id, and getWorkflow returns null for an empty id or an id with
 * no entry.
 */
package app.support;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class WorkflowSet {
    public static String DEFAULT_ROUTE = "videoLocalSelectCut";

    /**
     * Filled by WorkflowRouter.buildGraph, one route per workflow id.
     */
    protected Map<String, WorkflowRoute> workflows = new HashMap<>(32);

    @Nullable
    public WorkflowRoute getWorkflow(String workflowId) {
        if (TextUtils.isEmpty(workflowId) || !workflows.containsKey(workflowId)) {
            return null;
        }
        return workflows.get(workflowId);
    }
}

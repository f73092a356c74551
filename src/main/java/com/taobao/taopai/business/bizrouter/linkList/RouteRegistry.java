package com.taobao.taopai.business.bizrouter.linkList;

import java.util.ArrayList;
import java.util.List;

import app.support.WorkflowRouter;
import app.support.WorkflowSet;

/**
 * The workflows of the taopai_workflow_* assets, each read by the workflow parser.
 */
public class RouteRegistry {

    private final List<WorkflowSet> workflows = new ArrayList<>();

    public void register(WorkflowRouter parser, String json) {
        workflows.add(parser.parseWorkflows(json));
    }
}

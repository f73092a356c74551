package com.taobao.taopai.business.bizrouter.grap.model;

import java.util.List;

/**
 * The workflow routing rules as the asset dsl/workflow_graph_default.json (or the "taopai" config's
 * workflow_dsl) gives them: each workflow, named by a scene, lists its pages by route name and,
 * per page, the actions that lead on to another page.
 */
public class WorkFlowData {
    private List<WorkflowsBean> workflows;

    public List<WorkflowsBean> getWorkflows() {
        return workflows;
    }

    public void setWorkflows(List<WorkflowsBean> workflows) {
        this.workflows = workflows;
    }

    public static class WorkflowsBean {
        private String id;
        private List<PagesBean> pages;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public void setPages(List<PagesBean> pages) {
            this.pages = pages;
        }

        public static class PagesBean {
            private String name;
            private List<ActionsBean> actions;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ActionsBean> getActions() {
                return actions;
            }

            public void setActions(List<ActionsBean> actions) {
                this.actions = actions;
            }

            public static class ActionsBean {
                /** the tag a page opens the next one with; "" is the plain next step */
                private String name;
                private String destination;
                /** "unWind" goes back to a page already open, anything else opens the destination */
                private String kind;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDestination() {
                    return destination;
                }

                public void setDestination(String destination) {
                    this.destination = destination;
                }

                public String getKind() {
                    return kind;
                }

                public void setKind(String kind) {
                    this.kind = kind;
                }
            }
        }
    }
}

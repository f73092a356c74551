/*
 * A workflow graph whose nodes carry WorkflowNode payloads. It adds a visit history and the parsed
 * workflow data that labels transitions with action kinds. Call GraphBuilder's withNodes before
 * withEdges, so edge endpoints already exist with payloads and get in-degree counts. build() comes
 * last, since it fixes the order that secondNode and nodeAfter rely on.
 */
package app.support;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class WorkflowRoute extends WorkflowGraph<WorkflowNode> {
  public WorkflowRoute() {
    super();
  }

  private List<Node2<WorkflowNode>> history = new LinkedList<>();
  private WorkFlowData.WorkflowsBean workflowData;

  public void setWorkflowData(WorkFlowData.WorkflowsBean old) {
    workflowData = old;
  }

  public Node2<WorkflowNode> resolveNext(Node2 cursor, String tag) {
    return findTransition(cursor.name, tag);
  }

  public void pushHistory(Node2 cursor) {
    // Node2 does not override equals, so membership is by identity. Entries are dropped from the
    // end until cursor is gone, then it is appended; for example, A,B,C with cursor B becomes A,B.
    if (history.contains(cursor)) {
      while (history.contains(cursor)) {
        history.remove(history.size() - 1);
      }
    }
    history.add((Node2<WorkflowNode>) cursor);
  }

  public Node2<WorkflowNode> findMatchingNode(Node2 cursor, Activity me) {
    // Searches predecessors of cursor, in node insertion order and skipping those without a url,
    // for the first whose url resolves to me. Returns null if none does.
    List<Node2> nodes = findNodesWithEdgeTo(cursor.name);
    if (nodes != null) {
      for (Node2 n : nodes) {
        if (n.payload == null || TextUtils.isEmpty(((WorkflowNode) n.payload).url)) {
          continue;
        }
        if (ActivityMatcher.matchesUrl(((WorkflowNode) n.payload).url, me)) {
          return (Node2<WorkflowNode>) n;
        }
      }
    }
    return null;
  }

  public int stepsBack(Node2 cur, Node2 next) {
    int ret = 0;
    // Counts only when next was visited and a path leads from next to cur. For example, history
    // A,B,C with next A gives 3 and next C gives 1. An unvisited next gives 0.
    if (history.contains(next)) {
      if (pathBetween(next.name, cur.name).size() > 0) {
        List<Node2<WorkflowNode>> historyCopy = new ArrayList<>();
        historyCopy.addAll(history);
        while (historyCopy.contains(next)) {
          historyCopy.remove(historyCopy.size() - 1);
          ret++;
        }
      }
    }
    return ret;
  }

  public String actionKindFor(String curName, String nextName) {
    // setWorkflowData must have been called first. Returns the kind of the action on page curName
    // whose destination is nextName, or an empty string if there is none.
    List<WorkFlowData.WorkflowsBean.PagesBean> pagesBeans = workflowData.getPages();
    for (WorkFlowData.WorkflowsBean.PagesBean s : pagesBeans) {
      if (s.getName().equals(curName)) {
        List<WorkFlowData.WorkflowsBean.PagesBean.ActionsBean> actionsBeans = s.getActions();
        for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean ss : actionsBeans) {
          if (nextName.equals(ss.getDestination())) {
            return ss.getKind();
          }
        }
      }
    }
    return "";
  }

  public final static class GraphBuilder {
    private WorkflowRoute graph;

    public GraphBuilder() {
      graph = new WorkflowRoute();
    }

    public WorkflowRoute.GraphBuilder withNodes(HashSet<String> nodes) {
      for (String nm : nodes) {
        WorkflowNode node = new WorkflowNode();
        node.pageName = nm;
        // The url comes from WorkflowRouter.resolveRoute for the page name.
        node.url = WorkflowRouter.resolveRoute(nm);
        graph.addNode(nm, node);
      }
      return this;
    }

    public WorkflowRoute.GraphBuilder withEdges(List<String[]> es) {
      for (String[] e : es) {
        graph.addEdge(e[0], e[1], e[2]);
      }
      return this;
    }

    public WorkflowRoute build() {
      graph.buildOrder();
      return graph;
    }
  }
}

package app.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WorkflowGraphTest {

    /**
     * A node whose first edge names a page that the flow does not define still reaches the end
     * through its later edges.
     */
    @Test
    public void anEdgeToAnUndefinedNodeDoesNotHideTheLaterEdges() {
        WorkflowGraph<String> graph = new WorkflowGraph<>();
        graph.addNode("start", "start");
        graph.addNode("record", "record");
        graph.addNode("end", "end");
        graph.addEdge("start", "record", "next");
        graph.addEdge("record", "musicChoose", "music");
        graph.addEdge("record", "end", "done");
        graph.buildOrder();

        List<WorkflowGraph.Node2> path = graph.pathBetween("start", "end");
        assertEquals(3, path.size());
        assertEquals("end", path.get(2).name);
    }
}

package app.support;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>拍摄、编辑流程的状态</p>
 */
public class WorkflowGraph<E> {

    /**
     * Nodes are keyed by name in insertion order. nodeOrder is filled only by buildOrder, and
     * secondNode, nodeAfter, indexOfNode and pathBetween all read it.
     */
    Map<String, Node2> nodes;
    List<Node2> nodeOrder;

    public WorkflowGraph() {
        nodes = new LinkedHashMap<>();
        nodeOrder = new LinkedList<>();
    }

    /**
     * Add node with payload to map
     *
     * @param name    node's name
     * @param payload a user defined object, can be <b>null</b>
     */
    public void addNode(String name, E payload) {
        // Adding an existing name replaces that node and drops its edge list.
        Node2 node = new Node2(name, payload, null);
        nodes.put(name, node);
    }

    /**
     * Add an edge between two nodes
     *
     * @param src   the name of edge start point
     * @param trg   the name of edge end point
     * @param value edge's value or label
     */
    public void addEdge(String src, String trg, String value) {
        // An unknown source is created on demand with no payload. An unknown target is not
        // created, so it gets no inDegree and lookups of it return null.
        Node2 srcNode;
        srcNode = nodes.get(src);
        if (srcNode == null) {
            srcNode = new Node2(src, null);
            nodes.put(src, srcNode);
        }

        Node2 trgNode = nodes.get(trg);
        if (trgNode != null) {
            trgNode.inDegree++;
        }
        // Edges are appended at the tail, so findTransition tries them in the order they were
        // added.
        Edge edge = new Edge(trg, value, null);
        if (srcNode.firstEdge == null) {
            srcNode.firstEdge = edge;
        } else {
            Edge tmpe = srcNode.firstEdge;
            while (tmpe.next != null) {
                tmpe = tmpe.next;
            }
            tmpe.next = edge;
        }
    }

    /**
     * match given value
     *
     * @param source the name of edge start point
     * @param value  edge value
     */
    public Node2 findTransition(String source, String value) {
        // The source must exist and value must be non-null. An empty value takes the first edge;
        // otherwise the first edge with an equal label wins.
        Node2 startNode = nodes.get(source);
        Edge e = startNode.firstEdge;
        while (e != null) {
            if (value.equals("")) {
                return nodes.get(e.target);
            }
            //decide branch, must match tp value
            if (e.value.equals(value)) {
                return nodes.get(e.target);
            }
            e = e.next;
        }
        return null;
    }

    /**
     * find in-edges
     *
     * @param target the name of the end point
     * @return the nodes having an edge to the target
     */
    public List<Node2> findNodesWithEdgeTo(String target) {
        // A node with several edges to the target is added once per edge.
        List<Node2> result = new ArrayList<>();
        for (Map.Entry<String, Node2> entry : nodes.entrySet()) {
            Node2 node = entry.getValue();
            Edge e = node.firstEdge;
            while (e != null) {
                if (e.target.equals(target)) {
                    result.add(node);
                }
                e = e.next;
            }
        }
        return result;
    }

    /**
     * Be careful with this, do not set data with this method
     */
    public Node2 secondNode() {
        // Index 1 is the second node in map insertion order. It stays null until buildOrder has
        // run.
        if (nodeOrder.size() > 1) {
            return nodeOrder.get(1);
        }
        return null;
    }

    /**
     * An unknown name leaves i equal to the size, so it returns null just like the last node does.
     */
    public Node2 nodeAfter(String node) {
        int i = 0;
        for (i = 0; i < nodeOrder.size(); ) {
            if (node.equals(nodeOrder.get(i).name)) {
                break;
            }
            i++;
        }
        // no node follows a missing or last node
        if (i + 1 >= nodeOrder.size()) {
            return null;
        }
        return nodeOrder.get(i + 1);
    }

    /**
     * Fills the node order from the insertion order of the node map.
     */
    public void buildOrder() {
        // Run this once, after every node is added. Nodes added later are missing from nodeOrder.
        for (Map.Entry<String, Node2> e : nodes.entrySet()) {
            nodeOrder.add(e.getValue());
        }
        for (Node2 n : nodeOrder) {
            Log.e("jdoe", "sort--->" + n.name);
        }

        dumpEdges();
    }

    /**
     * Breadth-first search over nodeOrder indexes. It returns every node visited up to the first
     * edge into end, in visiting order, or an empty list when end is never reached.
     */
    public List<Node2> pathBetween(String start, String end) {
        boolean[] visited = new boolean[nodeOrder.size()];
        List<Node2> outlist = new ArrayList<>();
        LinkedList<Integer> queue;
        queue = new LinkedList<>();
        boolean found = false;
        for (int j = 0; j < nodeOrder.size(); j++) {
            visited[j] = false;
        }
        int startIdx = indexOfNode(start);
        if (startIdx == -1) {
            return outlist;
        }
        if (visited[startIdx] == false) {
            visited[startIdx] = true;
            outlist.add(nodeOrder.get(startIdx));
            queue.addLast(startIdx);
            int nodeIdx;
            while (queue.size() != 0) {
                nodeIdx = queue.removeFirst();
                Edge e = nodeOrder.get(nodeIdx).firstEdge;
                while (e != null) {
                    int adjNodeIdx = indexOfNode(e.target);
                    // An edge to a node not in nodeOrder is skipped, and the scan goes on with that
                    // node's remaining edges.
                    if (adjNodeIdx == -1) {
                        e = e.next;
                        continue;
                    }
                    if (visited[adjNodeIdx] == false) {
                        visited[adjNodeIdx] = true;
                        outlist.add(nodeOrder.get(adjNodeIdx));
                        queue.addLast(adjNodeIdx);
                    }
                    // The check comes after marking, so the end node is already in outlist.
                    if (end.equals(e.target)) {
                        found = true;
                        queue.clear();
                        break;
                    }
                    e = e.next;
                }
            }
        }
        if (found == false) {
            outlist.clear();
        }
        return outlist;
    }

    public int indexOfNode(String name) {
        boolean found = false;
        int i;
        for (i = 0; i < nodeOrder.size(); i++) {
            if (name.equals(nodeOrder.get(i).name)) {
                found = true;
                break;
            }
        }
        if (found)
            return i;
        else
            return -1;
    }

    public void dumpEdges() {
        for (Map.Entry<String, Node2> entry : nodes.entrySet()) {
            Node2 node = entry.getValue();
            Edge e = node.firstEdge;
            while (e != null) {
                String s = node.name + " 指向 " + e.target + " 权值为：" + e.value;
                e = e.next;
            }
        }
    }

    /**
     * holds the edge's value and reference to next edge
     */
    private final static class Edge {
        /**
         * Outgoing edges form a singly linked list from Node2.firstEdge.
         */
        private Edge next;
        private String value;
        private String target;

        Edge(String trg, String value, Edge next) {
            this.target = trg;
            this.value = value;
            this.next = next;
        }
    }

    /**
     * the graph node holding the Edge list and data
     *
     * @param <E> payload type
     */
    public final static class Node2<E> {
        public Edge firstEdge;
        public String name;
        /**
         * Counts only edges added after this node existed.
         */
        public int inDegree = 0;
        public E payload;

        Node2(String name, E payload, Edge firstEdge) {
            this.name = name;
            this.payload = payload;
            this.firstEdge = firstEdge;
        }

        public Node2(String name, Edge firstEdge) {
            this.name = name;
            this.firstEdge = firstEdge;
        }
    }
}

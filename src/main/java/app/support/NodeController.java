package app.support;

/**
 * Handle of a node added to a media graph: the graph connects and looks up nodes by it, and get
 * gives the node it holds.
 */
public interface NodeController<N> {

    N get();
}

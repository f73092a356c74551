package app.support;

/**
 * A factory of a component's data node.
 */
public interface NodeFactory extends ViewModelFactory<ComponentNode> {
}

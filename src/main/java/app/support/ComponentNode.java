package app.support;

/**
 * A component's data node, as a node factory makes it from the component and the page data.
 */
public class ComponentNode {
}

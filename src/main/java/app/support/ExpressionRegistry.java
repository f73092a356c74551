package app.support;

import java.util.HashMap;
import java.util.Map;

public class ExpressionRegistry {
  private Map<String, ExprFunction> functions = new HashMap<>();
  private Map<String, ExprNode> nodes = new HashMap<>();

  /**
   * Replaces any function already registered under the same name, and always returns true.
   */
  public boolean register(String name, ExprFunction function) {
    functions.put(name, function);
    return true;
  }

  public ExprFunction getFunction(String name) {
    return functions.get(name);
  }

  public ExprNode getNode(String name) {
    return nodes.get(name);
  }

  /**
   * A null map is ignored. Entries whose names already exist overwrite the current nodes.
   */
  public void addNodes(Map<String, ExprNode> extraNodes) {
    if (extraNodes == null) {
      return;
    }
    this.nodes.putAll(extraNodes);
  }

  /**
   * Functions are copied one by one, nodes are shared with the copy.
   *
   * @return a copy of itself
   */
  public ExpressionRegistry copy() {
    // Because the map is shared, nodes added later through either registry are visible in both.
    ExpressionRegistry registryCopy = new ExpressionRegistry();
    for (Map.Entry<String, ExprFunction> entry : functions.entrySet()) {
      registryCopy.register(entry.getKey(), entry.getValue().copy());
    }
    // the nodes map itself is shared, not copied
    registryCopy.nodes = this.nodes;
    return registryCopy;
  }
}

/*
 * Builds amix options: the input count, an optional duration mode, and per-input weights looked up
 * by node.
 */
package app.support;

import java.util.ArrayList;
import java.util.HashMap;

public class AmixFilter extends FilterNode {

    public static String SHORTEST_MODE = "shortest";

    public static String LONGEST_MODE = "longest";

    public static String FIRST_MODE = "first";

    public AmixFilter() {
        super("amix");
    }

    public String duration;

    public final HashMap<FilterNode, Float> weights = new HashMap<>();

    @Override
    Object[] toArgs() {
        ArrayList<Object> list = new ArrayList<>();
        list.add("inputs");
        // The input count is the size of the outputs list, which also fixes the order of the
        // weights array built below.
        list.add(outputs.size());
        if (null != this.duration) {
            list.add("duration");
            list.add(this.duration);
        }

        // Weights are emitted only when at least one is set, and nodes without an entry get 0, so
        // outputs [a, b, c] with {a: 1.0, c: 0.5} give [1.0, 0, 0.5].
        if (!this.weights.isEmpty()) {
            float[] weights = new float[outputs.size()];
            for (int i = 0; i < weights.length; i++) {
                FilterNode node = outputs.get(i);
                if (this.weights.containsKey(node)) {
                    weights[i] = this.weights.get(node);
                } else {
                    weights[i] = 0;
                }
            }
            list.add("weights");
            list.add(weights);
        }

        return list.toArray();
    }
}

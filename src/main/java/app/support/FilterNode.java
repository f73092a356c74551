/*
 * Abstract base for filter graph nodes: each has a filter name, an optional alias and index, and
 * lists of linked input and output nodes. fastjson picks the concrete subclass from the "name"
 * key.
 */
package app.support;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;

@JSONType(typeKey = "name", seeAlso = {
        AbufferFilter.class,
        JsonFilter.class,
})
public abstract class FilterNode {

    public final String filterName;

    public String alias;

    public int index;

    final ArrayList<FilterNode> inputs = new ArrayList<>();

    final ArrayList<FilterNode> outputs = new ArrayList<>();

    public FilterNode(String filterName) {
        this.filterName = filterName;
    }

    public final void addInput(FilterNode input) {
        this.inputs.add(input);
    }

    public final void addOutput(FilterNode output) {
        this.outputs.add(output);
    }

    // Subclasses return alternating option names and values, and null here means the node has no
    // options.
    @Nullable
    Object[] toArgs() {
        return null;
    }
}

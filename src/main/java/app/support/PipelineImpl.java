/*
 * Registers three passes in a fixed order, input first, and on each process call runs every other
 * pass that lookup.all() returns. A pass counts the frame only while it is enabled.
 */
package app.support;

import android.content.Context;

/**
 * The pipeline of StageRenderer2: input, skin beautifier and face shaper passes.
 */
public class PipelineImpl implements Pipeline {

    private final Context context;
    private final int flags;
    private final ComponentLookup lookup = new ComponentLookup();
    private int width;
    private int height;

    public PipelineImpl(Context context, int flags) {
        this.context = context;
        this.flags = flags;
        lookup.add(new TextureRenderer());
        lookup.add(new SkinBeautifierRenderer());
        lookup.add(new FaceShaperRenderer());
    }

    @Override
    public ComponentLookup getComponentLookup() {
        return lookup;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void process(int resultHeight, int resultWidth) {
        for (PipelineComponent component : lookup.all()) {
            // The input pass is skipped, so its frame count stays unchanged whatever its enabled
            // state.
            if (!(component instanceof TextureRenderer)) {
                component.process();
            }
        }
    }

    @Override
    public void release() {
        // Release disables every pass rather than freeing it, so later process calls count no
        // frames until a pass is enabled again.
        for (PipelineComponent component : lookup.all()) {
            component.setEnabled(false);
        }
    }
}

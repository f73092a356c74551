package app.support;

/**
 * The face shaper pass: the face-shape strengths.
 */
public class FaceShaperRenderer extends PipelineComponent {
}

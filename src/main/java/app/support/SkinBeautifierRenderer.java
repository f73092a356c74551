package app.support;

/**
 * The skin beautifier pass: smoothing and whitening strengths.
 */
public class SkinBeautifierRenderer extends PipelineComponent {
}

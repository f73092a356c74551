package app.support;

/**
 * The render engine's time base that a compositor hands its stages.
 */
public class RenderEngine implements EffectContext {
}

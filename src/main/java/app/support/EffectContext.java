package app.support;

/**
 * The clock the race compositor gives its stages.
 */
public interface EffectContext extends Clock {
}

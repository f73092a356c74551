package app.support;

/**
 * The time base a stage host gives its stages (StageHost2.getClock).
 */
public interface Clock {
}

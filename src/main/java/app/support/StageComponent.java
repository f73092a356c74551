package app.support;

/**
 * A stage a host can be asked for by its type (StageHost.getComponent).
 */
public interface StageComponent {
}

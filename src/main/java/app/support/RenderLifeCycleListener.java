package app.support;

/**
 * The 3D container's name for the render view's {@link LifeCycleListener}.
 */
public interface RenderLifeCycleListener extends LifeCycleListener {
}

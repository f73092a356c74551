package app.support;

/**
 * Empty marker interface with no methods, used only to tag implementers.
 */
public interface ViewLifecycleMarker {

}

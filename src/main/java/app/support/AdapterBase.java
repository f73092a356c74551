package app.support;

/**
 * Common type of the adapters the host app hands to the detail SDK.
 */
public interface AdapterBase {
}

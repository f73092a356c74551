package app.support;

/**
 * The handlers that the share library runs for its actions.
 */
public interface IHandlerMappings {
}

package app.support;

/**
 * The registry of trade resources that TradeCaches hands out (none is set).
 */
public interface ResourceRegistry {
}

package app.support;

/**
 * What the detail page structure carries besides its modules.
 */
public class StructureExtra {
}

package app.support;

/**
 * The detail page structure's settings, handed with the structure.
 */
public class StructureConfig {
}

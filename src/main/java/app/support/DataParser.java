package app.support;

/**
 * A data parser handed to the DinamicX engine config under its name hash.
 */
public interface DataParser extends NodeParser {
}

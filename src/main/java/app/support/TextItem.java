package app.support;

/**
 * An item whose title and hint a LabelProvider supplies.
 */
public class TextItem {
}

/*
 * Contract supplying title and hint strings for a given TextItem.
 */
package app.support;

public interface LabelProvider {
    String getTitle(TextItem textItem);
    String getHint(TextItem textItem);
}

/*
 * Subtype of CompletionListener that adds no methods of its own.
 */
package app.support;

public interface SimpleCompletionListener extends CompletionListener {
}

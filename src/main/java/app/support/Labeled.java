/*
 * Supplies a string label; ServiceLocator2.labelProvider holds one instance.
 */
package app.support;

public interface Labeled {
    String getLabel();
}

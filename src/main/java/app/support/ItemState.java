/*
 * Mutable holder that pairs a text label with a selected flag.
 */
package app.support;

public class ItemState {
    public String label;
    public boolean selected;
}

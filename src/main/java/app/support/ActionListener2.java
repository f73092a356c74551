/*
 * Callback for an action, either bare or carrying a string value.
 */
package app.support;

public interface ActionListener2 {

    void onAction();

    void onActionWithValue(String value);
}

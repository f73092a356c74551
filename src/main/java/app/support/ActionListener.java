/*
 * Contract for a listener that is told when an action fires and when it finishes.
 */
package app.support;

public interface ActionListener extends CompletionListener {

    void onTriggered();
}

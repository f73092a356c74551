package app.support;

/**
 * Callbacks of an indexed item's indicator: selected (with its description), cleared, finished.
 */
public interface IndexChangeListener {

    void onSelected(int index, int indicatorDesc);

    void onCleared(int index);

    void onFinished(int index);

}

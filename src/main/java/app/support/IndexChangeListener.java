package app.support;

/**
 * Callbacks for selection, scrolling and removal of an indexed item.
 */
public interface IndexChangeListener {

    void onItemSelected(int index);

    void onItemScrolled(int index, int scrolled);

    void onItemRemoved(int index);

}

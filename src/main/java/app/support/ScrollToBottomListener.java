package app.support;

/**
 * Told when a list has been scrolled to its last row.
 */
public interface ScrollToBottomListener {
    void onScrollToBottom();
}

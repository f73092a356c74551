package app.support;

/**
 * A page's channel to other pages' messages; closed with the page.
 */
public class MessageChannel {

    private boolean closed;

    public void close() {
        closed = true;
    }
}

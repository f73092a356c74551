package app.support;

/**
 * A pager widget's page change; one instance is reused and only its index is rewritten.
 */
public class IndexChangeEvent extends DxEvent {

    public int index;

    public IndexChangeEvent(long eventId) {
        super(eventId);
    }
}

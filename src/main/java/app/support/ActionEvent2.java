package app.support;

/**
 * A scroll event of a scrolling widget: the view that scrolled, the offset along the scroll axis,
 * the visible and content extents along that axis, and any data the widget attaches.
 */
public class ActionEvent2 extends DxEvent {

    /**
     * A size along the scroll axis.
     */
    public static class Extent {
        public final int length;

        public Extent(int length) {
            this.length = length;
        }
    }

    private final Object source;
    private final int offset;
    private final Extent visibleSize;
    private final Extent contentSize;
    private final Object data;

    public ActionEvent2(long eventId, Object source, int offset, int visibleLength, int contentLength, Object data) {
        super(eventId);
        this.source = source;
        this.offset = offset;
        this.visibleSize = new Extent(visibleLength);
        this.contentSize = new Extent(contentLength);
        this.data = data;
    }

    public Object getSource() {
        return source;
    }

    public int getOffset() {
        return offset;
    }

    public Extent getVisibleSize() {
        return visibleSize;
    }

    public Extent getContentSize() {
        return contentSize;
    }

    public Object getData() {
        return data;
    }
}

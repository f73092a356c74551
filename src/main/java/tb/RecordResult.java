package tb;

/**
 * A take the recorder finished writing.
 */
public class RecordResult {
    public final String path;

    public RecordResult(String path) {
        this.path = path;
    }
}

package app.support;

/**
 * A post's like state after a tap: whether it is liked and its like count.
 */
public class PraiseState {
    public boolean liked;
    public int likeCount;
    /** What the like is of (resource app, name and id), kept with the state. */
    public java.util.HashMap extra;
}

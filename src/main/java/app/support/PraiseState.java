package app.support;

/**
 * A post's like state after a tap: whether it is liked and its like count.
 */
public class PraiseState {
    public boolean liked;
    public int likeCount;
}

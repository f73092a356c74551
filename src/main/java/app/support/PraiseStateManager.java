package app.support;

/**
 * Turns a like state over when the user taps a like control: liked becomes unliked with one
 * count less, and the other way round. No server is asked here; the control's owner reports the
 * result.
 */
public class PraiseStateManager {

    private static final PraiseStateManager INSTANCE = new PraiseStateManager();

    public static PraiseStateManager getInstance() {
        return INSTANCE;
    }

    /** The state after a tap, a new object keeping the extra; null when there is no state to turn. */
    public PraiseState toggle(PraiseState state) {
        if (state == null) {
            return null;
        }
        PraiseState next = new PraiseState();
        next.liked = !state.liked;
        next.likeCount = state.likeCount + (next.liked ? 1 : -1);
        next.extra = state.extra;
        return next;
    }
}

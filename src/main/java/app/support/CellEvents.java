package app.support;

/**
 * Holder of the cell event types that the Liquid initializers register by name.
 */
public interface CellEvents {

    /**
     * A click handler for a cell event; the same contract as ClickListenerHolder.CellEventListener.
     */
    interface ClickListener extends ClickListenerHolder.CellEventListener {
    }
}

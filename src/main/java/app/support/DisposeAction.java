package app.support;

import io.reactivex.functions.Action;

/**
 * Runs when a request's subscription is disposed.
 */
public interface DisposeAction extends Action {
}

package tb;

import app.support.ResultCallback5;

/**
 * Takes the answer of a request made ahead of time, or its error (one of them null).
 */
public interface PreFetchConsumer<T, U> extends ResultCallback5<T, U> {
}

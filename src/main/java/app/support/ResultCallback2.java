package app.support;

/**
 * Callback reporting success or failure together with a result of type S.
 */
public interface ResultCallback2<T, S> {
    public void onResult(boolean isSuccess, S result);
}

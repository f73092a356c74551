/*
 * Receives each non-null result of DecodeWorker on its decode thread.
 */
package app.support;

public interface ResultListener<R> {
    public void onResult(R r);
}

/*
 * Callback that receives one KeyedTag as its result.
 */
package app.support;

public interface ResultCallback3 {
    void onResult(KeyedTag data);
}

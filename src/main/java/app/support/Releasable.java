/*
 * Contract for an object that can free what it holds through release().
 */
package app.support;

public interface Releasable {

    void release();
}

/*
 * Contract for undoing a change, used by the component rollback classes.
 */
package app.support;

public interface Rollback {
    void rollback();
}

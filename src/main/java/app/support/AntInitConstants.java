/*
 * Declares a single string constant naming an action, shared through this interface.
 */
package app.support;

public interface AntInitConstants {
    String ANT_INIT_ACTION = "ant_init_finish_action";
}

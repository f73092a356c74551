/*
 * Single method a taking page, type, label, tip, target and string args.
 */
package app.support;

import java.util.Map;

public interface Tracker2 {
    void a(String page, int type, String label, String tip, String target, Map<String, String> args);
}

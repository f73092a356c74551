/*
 * Global switch, off by default; StatsManager copies stats maps only while it is true.
 */
package app.support;

public class StatsConfig {
    public static boolean enabled = false;
}

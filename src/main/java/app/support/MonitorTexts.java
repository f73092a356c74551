/*
 * Three public static string sets, created empty here and filled through their public references.
 */
package app.support;

import java.util.HashSet;
import java.util.Set;

public class MonitorTexts {

    public static final Set<String> FEATURE_TEXTS = new HashSet<>();

    public static final Set<String> NORMAL_TEXTS = new HashSet<>();

    public static final Set<String> SERVER_ERROR_TEXTS = new HashSet<>();

}

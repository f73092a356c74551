package com.taobao.android.runtime;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ArtVersionChecker {
    /**
     * Not used by the shown code.
     */
    private static final String TAG = "a";
    /**
     * Boolean value initialized in static constructor and specifying is this VM
     * is art.
     */
    final static boolean isArt = isArtVm(System
            .getProperty("java.vm.version"));

    /**
     * Check if VM is art (VM version is 2.1 or higher).
     * <p/>
     *
     * @param vmVersion Virtual Machine version as returned by {@link System#getProperty(String)}
     *                  with "java.vm.version" parameter.
     * @return true if and only if VM version is valid and is 2.1 or higher.
     */
    static boolean isArtVm(String vmVersion) {
        boolean isArt = false;
        if (vmVersion != null) {
            // The pattern must match the whole string, so "2.1.0-beta" gives false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?")
                    .matcher(vmVersion);
            if (matcher.matches()) {
                // A digit run too long for int throws NumberFormatException and leaves false.
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    // For example, "2.1.0" gives major 2 and minor 1, so true. "1.6.0" gives
                    // false, and "2.0" also gives false.
                    isArt = major > 2 || major == 2 && minor > 0;
                } catch (NumberFormatException ignored) {
                    // nothing to do
                }
            }
        }

            final StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("VM with version ").append(vmVersion);
            if (isArt) {
                msgBuilder.append(" is art");
            } else {
                msgBuilder.append(" is not art");
            }

        return isArt;
    }
}

// Stand-in for the Dinamic (v2) card engine: a template's name, version and download address.
package com.taobao.android.dinamic.tempate;

public class DinamicTemplate {
    public String name;
    public String version;
    public String templateUrl;
    /** Shipped with the app rather than downloaded. */
    public boolean preset;

    public boolean isPreset() {
        return preset;
    }

    /** The same template: the same name and version. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DinamicTemplate)) {
            return false;
        }
        DinamicTemplate other = (DinamicTemplate) o;
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, version);
    }
}

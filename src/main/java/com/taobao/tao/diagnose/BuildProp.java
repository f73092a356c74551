/*
 * Reads the system partition's build.prop into a Properties table and offers null-aware lookups on
 * it. Instances are created only through loadBuildProp, which returns null if the file cannot be
 * read, so callers must check for null before querying.
 */
package com.taobao.tao.diagnose;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BuildProp {
    private final Properties properties = new Properties();

    public static BuildProp loadBuildProp() {

        InputStream is = null;
        try {
            BuildProp result = new BuildProp();
            is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            result.properties.load(is);

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure yields null instead of a partial object.
            return null;
        } finally {
            if (is != null) {
                try {
                    // Closing runs in finally on both the success and the failure path, and close
                    // errors are ignored.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private BuildProp() throws IOException {
    }

    public String getProperty(String name) {
        Object value = properties.get(name);
        // The cast holds because Properties.load stores keys and values only as Strings.
        return value != null ? (String) value : null;
    }

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public boolean isPropertyEqual(String name, String value) {
        String propVal = getProperty(name);
        // Two nulls count as equal, and a missing property never matches a non-null value.
        return propVal == null ? value == null : (value != null && propVal.equals(value));
    }

    public boolean isPropertyContaining(String name, String value) {
        String propVal = getProperty(name);
        // A substring test that is case-sensitive: "cm-cyanogenmod-host" contains "cyanogenmod". A
        // missing property matches only a null value.
        return propVal == null ? value == null : (value != null && propVal.indexOf(value) != -1);
    }
}

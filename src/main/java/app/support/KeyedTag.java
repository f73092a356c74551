/*
 * Key and tag pair with optional extras; matches needs a non-empty key on this object, equal keys
 * and the very same tag instance, and ignores extras.
 */
package app.support;

import android.text.TextUtils;

import java.util.Map;

public class KeyedTag {
    public String key;
    public Object tag;
    public Map<Object, Object> extras;

    public boolean matches(KeyedTag other) {
        if (other == null) return false;
        return !TextUtils.isEmpty(key) && key.equals(other.key) && tag == other.tag;
    }
}

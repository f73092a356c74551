/*
 * Plain holder pairing a keyword with a regex pattern and replacement text; all three start null.
 */
package app.support;

import java.util.regex.Pattern;

public class KeywordPattern {
    public String keyword = null;
    public Pattern pattern = null;
    public String replacement = null;
}

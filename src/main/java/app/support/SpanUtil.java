/*
 * Appends a colored "label:" segment and a value line to a SpannableStringBuilder, substituting
 * default color spans when none are given. A null value is shown as "Null" in its own default
 * color.
 */
package app.support;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {
    public static void appendColoredField(SpannableStringBuilder sb, String label, String value,
            Object labelColor, Object valueColor) {
        int start = sb.length();
        sb.append(label).append(':');
        sb.setSpan(labelColor != null ? labelColor : new ForegroundColorSpan(-3355444), start, sb.length(), 17);
        // For example, with an empty sb, label "id" and value "7", the label span covers 0–3 and
        // the value span covers 3–5, including the newline.
        start = sb.length();
        boolean isNull = value == null;
        if (value == null) {
            value = "Null";
        }
        sb.append(value).append('\n');

        int valueColorValue;
        if (!isNull) {
            valueColorValue = -7829368;
        } else {
            valueColorValue = -65536;
        }

        Object colorSpan = valueColor != null ? valueColor : new ForegroundColorSpan(valueColorValue);
        sb.setSpan(colorSpan, start, sb.length(), 33);
    }
}

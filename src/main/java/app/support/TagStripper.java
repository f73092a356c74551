/*
 * Removes every [at:...] and [loc:...] tag from text and returns what remains. Any exception, such
 * as a null input, is swallowed, and the text as changed so far is returned.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagStripper {
    public static transient volatile IpChange $ipChange;
    public static String tagPattern = "(\\[at:[^\\[]+\\])|(\\[loc:[^\\[]+\\])";

    public static String stripTags(String htmlText) {
        IpChange ipChangeLocal = $ipChange;
        if (ipChangeLocal != null && ipChangeLocal instanceof IpChange)
            return (String) ipChangeLocal.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{htmlText});
        Pattern pattern = Pattern.compile(tagPattern);
        try {
            Matcher matcher = pattern.matcher(htmlText);
            // The matcher still scans the original string, while replace removes every copy of the
            // found tag at once. For example, "hi[at:x] a[loc:y]" becomes "hi a".
            while (matcher.find()) {
                String tagString = matcher.group();
                String[] tags = tagString.split(":");
                if (tags.length > 1) {
                    if (tags[0].contains("loc")) {
                        htmlText = htmlText.replace(tagString, "");
                        continue;
                    }
                    htmlText = htmlText.replace(tagString, "");
                }
            }
        } catch (Exception ignored) {
        }
        return htmlText;
    }
}

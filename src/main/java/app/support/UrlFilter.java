/*
 * Static URL lists: allow and block sets matched by exact string, and a keyword list matched by
 * substring.
 */
package app.support;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UrlFilter {

    private static Set<String> reportedUrls = new HashSet<>();

    private static Set<String> whiteList = new HashSet<>();

    private static Set<String> blackList = new HashSet<>();

    private static List<String> keywords = new ArrayList<>();

    public static void allowUrl(String url) {
        whiteList.add(url);
    }

    public static boolean isAllowed(String url) {
        return whiteList.contains(url);
    }

    public static void blockUrl(String url) {
        blackList.add(url);
    }

    public static boolean isBlocked(String url) {
        return blackList.contains(url);
    }

    public static void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    /**
     * The substring check is case-sensitive. Null content or an empty keyword list gives false,
     * and the first matching keyword returns true.
     */
    public static boolean containsKeyword(String content) {
        if (content == null) {
            return false;
        }

        for (String keyword : keywords) {
            if (content.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

}

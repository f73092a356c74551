package com.taobao.wopccore.common;

import android.text.TextUtils;

import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.service.e;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Tells the open platform's pages by the rule lists of the app's config (each rule a pattern found in the URL):
 * mini-app pages by the mapp rules, ISV pages by the JAE rules, other open pages by the custom mapp rules. Without
 * the rule service or a rule, no URL is one.
 */
public class WopcUrlChecker {

    public static boolean isWopcUrl(String url) {
        e rules = ServiceLocator.get(e.class);
        return rules != null && matches(rules.b(), url);
    }

    public static boolean isIsvUrl(String url) {
        e rules = ServiceLocator.get(e.class);
        return rules != null && matches(rules.a(), url);
    }

    public static boolean isOpenUrl(String url) {
        e rules = ServiceLocator.get(e.class);
        return rules != null && matches(rules.c(), url);
    }

    private static boolean matches(List<String> rules, String url) {
        if (TextUtils.isEmpty(url) || rules == null) {
            return false;
        }
        for (String rule : rules) {
            try {
                if (Pattern.compile(rule).matcher(url).find()) {
                    return true;
                }
            } catch (Exception ignored) {
                // a rule that is no pattern matches nothing
            }
        }
        return false;
    }
}

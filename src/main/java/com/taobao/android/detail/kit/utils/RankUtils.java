package com.taobao.android.detail.kit.utils;

/** A buyer's credit level as the rank icon's value (0 when missing or not a number). */
public class RankUtils {

    public static int getRankLevel(String level) {
        try {
            return level == null ? 0 : Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

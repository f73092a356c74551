package com.taobao.taopai.business.util;

/**
 * Size choices for the camera streams: pairs such as {width, height} or an fps range {min, max}.
 */
public class SizeUtils {

    private static final float RATIO_TOLERANCE = 0.01f;

    /** Whether size[0] / size[1] is the ratio, within a hundredth. */
    public static boolean matchesRatio(int[] size, float ratio) {
        return size[1] != 0 && Math.abs((float) size[0] / size[1] - ratio) <= RATIO_TOLERANCE;
    }

    /**
     * The candidate nearest the target (sum of the two differences), among those of the ratio;
     * the nearest of all when none has it; null with no candidate.
     */
    public static int[] findBestSize(int[][] candidates, int[] target, float ratio) {
        int[] best = null;
        int[] bestOfRatio = null;
        for (int[] c : candidates) {
            if (best == null || distance(c, target) < distance(best, target)) {
                best = c;
            }
            if (matchesRatio(c, ratio) && (bestOfRatio == null || distance(c, target) < distance(bestOfRatio, target))) {
                bestOfRatio = c;
            }
        }
        return bestOfRatio != null ? bestOfRatio : best;
    }

    private static int distance(int[] a, int[] b) {
        return Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]);
    }
}

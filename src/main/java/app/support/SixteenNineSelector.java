/*
 * Picks a size from {width, height} pairs for a target width. It prefers the widest size not over
 * the target whose aspect equals 16:9 exactly; failing that, it takes the size whose width is
 * nearest the target. The outer array is cloned before sorting, so the caller's order is kept.
 */
package app.support;

import com.taobao.tixel.api.android.camera.IntMatrixConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

@Deprecated
public class SixteenNineSelector implements IntMatrixConverter {
    private final float targetAspect = 16f / 9f;
    private final int targetWidth;


    private int sizeLimit = 30;

    public SixteenNineSelector(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    public int[] convert(int[][] sizes) {
        return selectBest(sizes);
    }

    private static void sortByHeight(int[][] photoSizes) {
        Arrays.sort(photoSizes, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                int ret = o1[1] - o2[1];
                return ret;
            }
        });
    }

    private static void sortByWidthDesc(int[][] photoSizes){
        Arrays.sort(photoSizes, new Comparator<int[]>() {
            @Override
            public int compare(int[] s1, int[] s2) {
                int ret = s2[0] - s1[0];
                return ret;
            }
        });
    }

    /**
     * Example with target 1280 and sizes 1920x1080, 1280x960, 1280x720: 1920 is too wide, 1280x960
     * sets diff 0 but is 4:3, and 1280x720 matches exactly and is returned.
     */
    private int[] selectBest(int[][] sizes){
        sizes = sizes.clone();
        sortByWidthDesc(sizes);
        int diff = -1;
        for(int i = 0; i < sizes.length; ++i){
            // find nearest for 16 : 9
            int[] size = sizes[i];
            int width = size[0];
            int height = size[1];
            if(width > targetWidth){
                continue;
            }

            // Sizes are widest first, so the gap only grows. Aspect is checked on the first
            // fitting size, on each same or narrower width, and on every exact-width match.
            // 1280x720 gives the same float as 16f/9f.
            if(targetWidth - width == 0 || diff == -1){
                diff = targetWidth - width;
                int aspect = Float.compare(targetAspect, width/(float)height);
                if(aspect == 0){
                    return size;
                }

            }else if(targetWidth - width >= diff){
                diff = targetWidth - width;
                int aspect = Float.compare(targetAspect, width/(float)height);
                if(aspect == 0){
                    return size;
                }
            }
        }
        // Fallback when no exact 16:9 size exists: the nearest width wins, even if it is wider
        // than the target. Sorting by height first makes ties go to the lowest height, since
        // Collections.min keeps the first minimum. Target 1000 with 1280x720 and 800x600 gives
        // 800x600 (distance 200 against 280). An empty array throws NoSuchElementException.
        sortByHeight(sizes);
        return closestWidth(sizes);
    }

    private int[] closestWidth(int[][] sizes){
        return Collections.min(Arrays.asList(sizes), new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return distance(o1) - distance(o2);
            }

            private int distance(int[] size) {
                return Math.abs(targetWidth - size[0]);
            }
        });

    }

}

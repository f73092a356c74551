/*
 * Maps video aspect ratios to single-bit flags, and flags to width:height pairs, and picks the
 * listed ratio nearest to a given frame size.
 */
package app.support;

public class VideoRatio {

    public static final int VIDEO_RATIO_NONE = 0;
    public static final int VIDEO_RATIO_9_16 = 0x01;
    public static final int VIDEO_RATIO_1_1 = 0x02;
    public static final int VIDEO_RATIO_16_9 = 0x04;
    public static final int VIDEO_RATIO_3_4 = 0x08;

    public static int[] dims9x16 = new int[]{9, 16};
    public static int[] dims1x1 = new int[]{1, 1};
    public static int[] dims16x9 = new int[]{16, 9};
    public static int[] dims3x4 = new int[]{3, 4};

    public static int indexToFlag(int index) {
        // An index outside 0..3 falls through the switch and keeps 9:16.
        int flag = VIDEO_RATIO_9_16;
        switch (index) {
            case 0:
                flag = VIDEO_RATIO_9_16;
                break;
            case 1:
                flag = VIDEO_RATIO_1_1;
                break;
            case 2:
                flag = VIDEO_RATIO_16_9;
                break;
            case 3:
                flag = VIDEO_RATIO_3_4;
                break;
        }
        return flag;
    }

    public static int[] allRatios() {
        return new int[]{VIDEO_RATIO_9_16, VIDEO_RATIO_1_1, VIDEO_RATIO_16_9, VIDEO_RATIO_3_4};
    }

    /**
     * Returns the public static arrays themselves, not copies. An unknown flag, including NONE or
     * a combination of bits, gives null.
     */
    public static int[] getRatioSize(int ratio) {
        switch (ratio) {
            case VIDEO_RATIO_9_16:
                return dims9x16;
            case VIDEO_RATIO_1_1:
                return dims1x1;
            case VIDEO_RATIO_16_9:
                return dims16x9;
            case VIDEO_RATIO_3_4:
                return dims3x4;
            default:
                return null;
        }
    }

    public static int fitRatio(int width, int height) {
        // A zero or negative side gives NONE instead of dividing by zero.
        if (width <= 0 || height <= 0) {
            return VIDEO_RATIO_NONE;
        }
        int ratio = VIDEO_RATIO_9_16;

        float whRatio = (float) width / height;

        int[] dimensions;
        float diff, minDiff = Float.MAX_VALUE;
        // The strict comparison keeps the earlier flag on a tie, in the order given by allRatios.
        // For example, 1080x1920 is 0.5625, which is exactly 9/16, and 720x960 is 0.75, which
        // picks 3:4.
        for (int flag : allRatios()) {
            dimensions = getRatioSize(flag);
            diff = ((float) dimensions[0] / dimensions[1] - whRatio);
            if (minDiff > Math.abs(diff)) {
                minDiff = Math.abs(diff);
                ratio = flag;
            }
        }
        return ratio;
    }
}

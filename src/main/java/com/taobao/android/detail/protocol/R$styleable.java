/*
 * Pairs two attribute-id arrays with index constants: each constant is a position in the array its
 * name starts with, so ShimmerFrameLayout_tilt = 14 reads the last of the 15 ShimmerFrameLayout
 * ids. The names and numbers match the sdk package's class of the same name exactly.
 */
package com.taobao.android.detail.protocol;

/**
 * Package-private and final; the private constructor below blocks instances.
 */
final class styleable {
    public static final int NavSeekBar_thumb = 0;
    public static final int ShimmerFrameLayout_angle = 0;
    public static final int ShimmerFrameLayout_auto_start = 1;
    public static final int ShimmerFrameLayout_base_alpha = 2;
    public static final int ShimmerFrameLayout_dropoff = 3;
    public static final int ShimmerFrameLayout_duration = 4;
    public static final int ShimmerFrameLayout_fixed_height = 5;
    public static final int ShimmerFrameLayout_fixed_width = 6;
    public static final int ShimmerFrameLayout_intensity = 7;
    public static final int ShimmerFrameLayout_relative_height = 8;
    public static final int ShimmerFrameLayout_relative_width = 9;
    public static final int ShimmerFrameLayout_repeat_count = 10;
    public static final int ShimmerFrameLayout_repeat_delay = 11;
    public static final int ShimmerFrameLayout_repeat_mode = 12;
    public static final int ShimmerFrameLayout_shape = 13;
    public static final int ShimmerFrameLayout_tilt = 14;


    public static final int[] NavSeekBar = {
            2130969645
    };
    /**
     * The index constants above follow this order, so moving an id would shift what every later
     * constant reads.
     */
    public static final int[] ShimmerFrameLayout = {
            2130968651, 2130968665, 2130968679, 2130968912, 2130968913,
            2130968986, 2130968987, 2130969092, 2130969398, 2130969399,
            2130969403, 2130969404, 2130969405, 2130969494, 2130969659
    };

    private styleable() {
    }
}

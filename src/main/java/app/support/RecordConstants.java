/*
 * Shared recording limits and defaults, plus a check of whether an image scene name is supported.
 */
package app.support;

import android.text.TextUtils;

public class RecordConstants {

	// 最短clip录制时长
	public static final int MIN_RECORDER_CLIP_DURATION = 1000;

	// 最小的视频长度:1秒
	public static final long MIN_VIDEO_TIME = 1 * 1000 * 1000;
	// 最小的视频长度:1秒
	public static final int MIN_VIDEO_TIME_MILLIS = 1000;

	// 每张图片的时长
	public static final float DURATION_PER_IMG = 1 * 1000 * 1000;

	public static final int MAX_CLIP_RECORD_NUMS = 10;

	/**
	 * These are two-element size pairs; the recorder summary size below repeats the 1280 by 720
	 * video default.
	 */
	public static final int[] DEFAULT_CAMERA_VIDEO_SIZE = new int[] { 1280, 720 };
	public static final int[] DEFAULT_CAMERA_PICTURE_SIZE = new int[] {
			1920,
			1080
	};

	public static final int RECORDER_SUM_WIDTH = 1280;
	public static final int RECORDER_SUM_HEIGHT = 720;
	// 默认录制清晰度
	public static final int RECORD_DEFAULT_QUALITY = 0;
	//最后一段的最小录制时间
	public static final int LAST_MIN_CLIP_RECORD_TIME = 1000;

	//录制最长时间
	public static final int MAX_DEFAULT_RECORD_DURATION = 180;

	//默认1280
	public static final int SIZE_1280 = 1280;
	//默认1920
	public static final int SIZE_1920 = 1920;

	/**
	 * Returns true for a fixed set of exact scene names and for any name starting with
	 * unipublish_, such as unipublish_story; null matches none and returns false.
	 */
	public static boolean isSupportedScene(String simleImageScene) {
		boolean supportedScene = TextUtils.equals("social", simleImageScene)
			|| TextUtils.equals("rate", simleImageScene)
			|| TextUtils.equals("tbonion", simleImageScene)
			|| TextUtils.equals("tbonion_rate", simleImageScene)
			|| TextUtils.equals("iHome", simleImageScene)
			|| simleImageScene != null && simleImageScene.startsWith("unipublish_")
			|| TextUtils.equals("default", simleImageScene)
			|| TextUtils.equals("ifashion", simleImageScene);
		return supportedScene;
	};
}

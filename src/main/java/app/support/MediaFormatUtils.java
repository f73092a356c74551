package app.support;

import android.media.MediaFormat;

import com.taobao.tixel.android.media.MediaFormatCompat;

public class MediaFormatUtils {

	/**
	 * Compares only width, height, color format and frame rate, so the MIME type, bitrate and
	 * other keys are ignored.
	 */
	public static boolean isSameFormat(MediaFormat self, MediaFormat other) {
		return MediaFormatCompat.getWidth(self) == MediaFormatCompat.getWidth(other)
			&& MediaFormatCompat.getHeight(self) == MediaFormatCompat.getHeight(other)
			&& MediaFormatCompat.getColorFormat(self) == MediaFormatCompat.getColorFormat(other)
			&& MediaFormatCompat.getFrameRate(self) == MediaFormatCompat.getFrameRate(other);
	}
}

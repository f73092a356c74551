/*
 * Two media formats count as the same when width, height, color format and frame rate all match,
 * with each missing key read as 0; all other keys are ignored.
 */
package app.support;

import android.media.MediaFormat;

import com.taobao.taopai.media.MediaFormatUtil;

public class MediaFormatUtils {

	public static boolean isSameFormat(MediaFormat self, MediaFormat other) {
		return MediaFormatUtil.getWidth(self, 0) == MediaFormatUtil.getWidth(other, 0)
			&& MediaFormatUtil.getHeight(self, 0) == MediaFormatUtil.getHeight(other, 0)
			&& MediaFormatUtil.getInteger(self, MediaFormat.KEY_COLOR_FORMAT, 0)
				== MediaFormatUtil.getInteger(other, MediaFormat.KEY_COLOR_FORMAT, 0)
			&& MediaFormatUtil.getFrameRate(self, 0) == MediaFormatUtil.getFrameRate(other, 0);
	}
}

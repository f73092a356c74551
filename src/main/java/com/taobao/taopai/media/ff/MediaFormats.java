/*
 * Static helpers that translate between Android MediaFormat and AudioFormat values and the integer
 * codes of the encoder binding, using hard-coded mappings. Inputs outside the mappings get
 * fallback values: 0, -1, 1, an empty name or a null MIME type.
 */
package com.taobao.taopai.media.ff;

import android.media.AudioFormat;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MediaFormats {

	public static String[] sampleFormatNames(int[] list) {
		String[] result = new String[list.length];
		for (int i = 0; i < list.length; ++i) {
			result[i] = sampleFormatName(list[i]);
		}
		return result;
	}

	public static String[] channelLayoutNames(long[] list) {
		String[] result = new String[list.length];
		for (int i = 0; i < list.length; ++i) {
			result[i] = channelLayoutName(list[i]);
		}
		return result;
	}

	public static MediaFormat videoFormat(X264Encoder encoder) {
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, encoder.width(), encoder.height());

		// Only pixel format 25 maps to color format 35 and every other gives 0; the raw value is
		// stored under ff-pixel-format either way.
		final int pixfmt = encoder.getPixelFormat();
		int colorFormat;
		switch (pixfmt) {
		case 25:
			colorFormat = 35;
			break;
		default:
			colorFormat = 0;
			break;
		}

		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
		format.setInteger("ff-pixel-format", pixfmt);
		return format;
	}

	public static MediaFormat codecFormat(X264Encoder encoder) {
		final int width = encoder.width();
		final int height = encoder.height();
		final int codecID = encoder.getCodecId();

		MediaFormat format = MediaFormat.createVideoFormat(mimeType(codecID), width, height);
		ByteBuffer extraData = encoder.getExtraData();
		// Only codec 28, which mimeType maps to AVC, gets codec-specific data: all extra data as
		// csd-0 and a zero-length slice of it as csd-1. Other codecs get neither.
		switch (codecID) {
		case 28:
			format.setByteBuffer("csd-0", extraData);
			ByteBuffer emptyData = extraData.slice();
			((Buffer) emptyData).limit(0);
			format.setByteBuffer("csd-1", emptyData);
			break;
		}
		return format;
	}

	/**
	 * Channel count to layout value: 2 gives 3 and 1 gives 4, which channelLayoutName calls stereo
	 * and mono; any other count gives 0.
	 */
	static public long toChannelLayout(int channels) {
		switch (channels) {
			case 2:
				return 3;
			case 1:
				return 4;
		}
		return 0;
	}

	static public int toLayoutIndex(int channels) {
		switch (channels) {
		case 3:
			return 0;
		case 2:
			return 1;
		case 4:
			return 3;
		}
		return -1;
	}

	static public String channelLayoutName(long layout) {
		if (3L == layout) {
			return "stereo";
		} else if (4L == layout) {
			return "mono";
		}
		return "";
	}

	/**
	 * 8-bit PCM gives 0 and float gives 3. Every other encoding, 16-bit included, gives 1, the
	 * only code sampleFormatName names ("s16").
	 */
	static public int toSampleFormat(int format) {
		switch (format) {
		case AudioFormat.ENCODING_PCM_8BIT:
			return 0;
		case AudioFormat.ENCODING_PCM_FLOAT:
			return 3;
		}
		return 1;
	}

	static public String sampleFormatName(int format) {
		switch (format) {
		case 1:
			return "s16";
		}
		return "";
	}

	static public String mimeType(int codecID) {
		switch (codecID) {
		case 86018:
			return MediaFormat.MIMETYPE_AUDIO_AAC;
		case 28:
			return MediaFormat.MIMETYPE_VIDEO_AVC;
		case 174:
			return MediaFormat.MIMETYPE_VIDEO_HEVC;
		default:
			return null;
		}
	}

}

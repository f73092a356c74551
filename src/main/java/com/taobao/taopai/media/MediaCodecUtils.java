/*
 * Helpers for choosing codec settings from MediaCodecInfo capabilities. findProfileLevelForType
 * looks up the capabilities for a MIME type and, for AVC only, passes the listed profile levels to
 * selectProfileLevel. selectProfileLevel tries High, then Main, then Baseline, using
 * findProfileLevel to pick the highest level within each profile. createAlignedVideoFormat sizes
 * the format with the codec's width and height alignments and records the requested size as crop
 * values when they differ.
 */
package com.taobao.taopai.media;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.Nullable;

import com.taobao.tixel.android.media.MediaFormatSupport;

import app.support.MathUtils2;

public class MediaCodecUtils {

	/**
   * Returns the highest listed level of the requested profile, if any.
   *
   * @param targetProfile The requested profile.
   */
	@Nullable
	public static MediaCodecInfo.CodecProfileLevel findProfileLevel(
            @Nullable MediaCodecInfo.CodecProfileLevel[] profileLevels, int targetProfile) {
    	// A null array yields null, as does an array with no entry for the requested profile.
    	if (null == profileLevels) {
    		return null;
    	}
        MediaCodecInfo.CodecProfileLevel bestProfile = null;

        for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {

        	if (targetProfile != profileLevel.profile) {
        		// different profile
        		continue;
        	}

        	// The first match seeds the result, and later entries replace it only with a strictly
        	// higher level, so ties keep the earliest; for example, for High in [Main 3, High 4,
        	// High 5] the result is High 5.
        	if (null == bestProfile) {
        		bestProfile = profileLevel;
	        }

	        if (bestProfile.level < profileLevel.level) {
		        bestProfile = profileLevel;
	        }
        }
        return bestProfile;
    }

    public static MediaCodecInfo.CodecProfileLevel selectProfileLevel(
		    @Nullable MediaCodecInfo.CodecProfileLevel[] levels,
            MediaFormat format) {
	    // A missing "latency" key reads as -1, which counts as non-zero, so only an explicit 0
	    // skips High and Main and goes straight to Baseline.
	    final int latencyMode = MediaFormatSupport.getInteger(format, "latency", -1);

	    if (latencyMode != 0) {
    		// high profile
		    MediaCodecInfo.CodecProfileLevel level = findProfileLevel(levels, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
		    if (null != level) {
			    return level;
		    }
	    }

	    if (latencyMode != 0) {
		    // main profile
		    MediaCodecInfo.CodecProfileLevel level = findProfileLevel(levels, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
		    if (null != level) {
			    return level;
		    }
	    }

	    // baseline
	    MediaCodecInfo.CodecProfileLevel level = findProfileLevel(levels, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);

	    // The result is null when even Baseline is not listed.
	    return level;
    }

	@Nullable
	public static MediaCodecInfo.CodecProfileLevel findProfileLevelForType(@Nullable MediaCodecInfo info, String mime, MediaFormat format) {
    	if (null == info) {
    		return null;
    	}
    	MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mime);
    	if (null == caps) {
    		return null;
	    }

		// Any MIME type other than AVC gets null.
		switch (mime) {
			case MediaFormat.MIMETYPE_VIDEO_AVC:
				return selectProfileLevel(caps.profileLevels, format);
		}

		return null;
    }

	public static MediaFormat createAlignedVideoFormat(MediaCodecInfo info, String mime, int width, int height) {
		MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mime);

		int alignW;
		int alignH;
		// Alignment queries need VideoCapabilities, which are available from Lollipop; older
		// devices use the requested size unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaCodecInfo.VideoCapabilities vc = caps.getVideoCapabilities();
			int wa = vc.getWidthAlignment();
			int ha = vc.getHeightAlignment();

			alignW = MathUtils2.alignUp(width, wa);
			alignH = MathUtils2.alignUp(height, ha);
		} else {
			alignW = width;
			alignH = height;
		}

		MediaFormat format = MediaFormat.createVideoFormat(mime, alignW, alignH);

		// Crop keys are set only when alignment changed a dimension, and they hold the requested
		// width or height itself.
		if (alignW != width) {
			format.setInteger("crop-right", width);
		}
		if (alignH != height) {
			format.setInteger("crop-bottom", height);
		}

		return format;
	}
}

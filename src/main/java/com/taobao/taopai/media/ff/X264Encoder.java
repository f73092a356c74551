/*
 * Encoder created with fixed type 0 and id -1 plus a caller-supplied name, with string keys and
 * values for x264 options such as preset, profile, tune and crf. encodeVideo and encodeImage pass
 * the encoder's and packet's native handles to native code and return its status. width and height
 * read integer properties 3 and 4 from the native handle.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

public class X264Encoder extends BaseEncoder {

	public final static String OPT_S_X264_CODER = "coder";

	public final static String OPT_I_X264_RC_LOOKAHEAD = "rc-lookahead";

	public final static String OPT_I_X264_WEIGHTP = "weightp";

	public final static String OPT_I_X264_SCENECUT_THRESHOLD = "sc_threshold";

	public final static String OPT_I_X264_CRF = "crf";
	public final static String OPT_B_X264_MBTREE = "mbtree";


	public final static String OPT_S_X264_TUNE = "tune";
	public final static String OPT_S_X264_PROFILE = "profile";
	public final static String OPT_S_X264_PRESET = "preset";

	public final static String X264_TUNE_ZEROLATENCY = "zerolatency";
	public final static String X264_PROFILE_BASELINE = "baseline";
	public final static String X264_PROFILE_HIGH = "high";
	public final static String X264_PRESET_FAST = "fast";
	public final static String X264_PRESET_MEDIUM = "medium";
	public final static String X264_PRESET_VERYFAST = "veryfast";
	public final static String X264_PRESET_ULTRAFAST = "ultrafast";
	public final static String X264_CODER_CAVLC = "cavlc";
	public final static String X264_CODER_CABAC = "cabac";
	public final static String X264_WEIGHTP_NONE = "none";


	public final static String ENCODER_X264 = "libx264";


	public X264Encoder(String name) {
		super(0, -1, name);
	}

	/**
	 * The handle check runs before the packet null check, and the native result is returned as is.
	 */
	public int encodeVideo(Packet pkt) {
		checkHandle();
		if (null == pkt) {
			throw new NullPointerException();
		}
		return nEncodeVideo(this.handle, pkt.handle);
	}


	/**
	 * A null image or packet throws NullPointerException, but only after the handle check; the
	 * Image is handed to native code as an object.
	 */
	public int encodeImage(Image image, Packet pkt) {
		checkHandle();
		if (null == image) {
			throw new NullPointerException();
		}
		if (null == pkt) {
			throw new NullPointerException();
		}
		return nEncodeImage(this.handle, image, pkt.handle);
	}

	public int width() {
		checkHandle();
		return nGetI(this.handle, 3);
	}

	public int height() {
		checkHandle();
		return nGetI(this.handle, 4);
	}

}

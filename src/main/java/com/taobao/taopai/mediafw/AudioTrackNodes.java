/*
 * Builds an AudioRangeRepeater for a track whose time edit is a trim with start before end;
 * otherwise returns null.
 */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.TimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TrimTimeEdit;

public class AudioTrackNodes {
	public static TimeEditor createTrimNode(final AudioTrack track) {
		final TimeEdit edit = track.getTimeEdit();
		if (edit instanceof TrimTimeEdit) {
			final TrimTimeEdit trimEdit = ((TrimTimeEdit) edit);
			if (trimEdit.getRangeStart() < trimEdit.getRangeEnd()) {
				// Bounds are scaled by one million and truncated to int, so 1.5 becomes 1500000.
				final int start = (int) (trimEdit.getRangeStart() * 1_000_000F);
				final int end = (int) (trimEdit.getRangeEnd() * 1_000_000F);
				return (new AudioRangeRepeater.Builder())
					.setRange(start, end)
					.setPassThrough(true)
					.setUnbounded(true)
					.build();
			}
		}
		return null;
	}
}
